// Stand-in for a combat tag: who is tagged, by whom, until which server tick.
package net.jartex.combatlog.combat;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class Tag {

    private final String player;
    private final String attacker;
    private final int expires;

    public Tag(String player, String attacker, int expires) {
        this.player = player;
        this.attacker = attacker;
        this.expires = expires;
    }

    public String getPlayer() {
        return player;
    }

    public String getAttacker() {
        return attacker;
    }

    public boolean isExpired() {
        return ((CraftServer) Bukkit.getServer()).getCurrentTick() >= expires;
    }
}
