// Stand-in for a gang: id, tag and players.
package net.raldenix.gangs.core.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;

public class Gang {

    private final String id;
    private final String tag;
    private final Set<GangPlayer> players = ConcurrentHashMap.newKeySet();

    public Gang(String id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public void addPlayer(GangPlayer player) {
        players.add(player);
        player.setGang(this);
    }

    public List<GangPlayer> getOnlinePlayers() {
        List<GangPlayer> online = new ArrayList<>();
        for (GangPlayer player : players) {
            if (player.getPlayer() != null) {
                online.add(player);
            }
        }
        return online;
    }

    public void sendMessage(String message) {
        for (GangPlayer player : getOnlinePlayers()) {
            player.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }
}
