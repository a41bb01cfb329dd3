// Stand-in for MVdW's placeholder request: who asks and for which placeholder.
package be.maximvdw.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlaceholderReplaceEvent {

    private final OfflinePlayer offlinePlayer;
    private final String placeholder;

    public PlaceholderReplaceEvent(OfflinePlayer offlinePlayer, String placeholder) {
        this.offlinePlayer = offlinePlayer;
        this.placeholder = placeholder;
    }

    public Player getPlayer() {
        return offlinePlayer == null ? null : offlinePlayer.getPlayer();
    }

    public OfflinePlayer getOfflinePlayer() {
        return offlinePlayer;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
