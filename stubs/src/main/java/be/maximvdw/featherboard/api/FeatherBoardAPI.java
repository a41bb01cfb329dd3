// Stand-in for FeatherBoard's API: whether a player's scoreboard is shown (shown until toggled off).
package be.maximvdw.featherboard.api;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class FeatherBoardAPI {

    private static final Set<UUID> TOGGLED_OFF = ConcurrentHashMap.newKeySet();

    public static boolean isToggled(Player player) {
        return !TOGGLED_OFF.contains(player.getUniqueId());
    }

    public static void toggle(Player player) {
        if (!TOGGLED_OFF.remove(player.getUniqueId())) {
            TOGGLED_OFF.add(player.getUniqueId());
        }
    }
}
