// Stand-in for a gangs player and their gang.
package net.raldenix.gangs.core.cache;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GangPlayer {

    private final UUID uuid;
    private Gang gang;

    public GangPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    public Gang getGang() {
        return gang;
    }

    void setGang(Gang gang) {
        this.gang = gang;
    }
}
