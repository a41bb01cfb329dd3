// Stand-in for the combat log plug-in's tags: a tagged player stays in combat for 15 seconds (300 server ticks) after the last hit.
package net.jartex.combatlog.combat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

import net.jartex.combatlog.events.PlayerEnterCombatEvent;

public class CombatManager {

    private static final int COMBAT_TICKS = 300;
    private static final List<Tag> TAGS = new CopyOnWriteArrayList<>();

    public static List<Tag> getTags() {
        return TAGS;
    }

    public static Tag getTag(String player) {
        for (Tag tag : TAGS) {
            if (tag.getPlayer().equalsIgnoreCase(player) && !tag.isExpired()) {
                return tag;
            }
        }
        return null;
    }

    public static boolean isTagged(String player) {
        return getTag(player) != null;
    }

    public static void tag(String player, String attacker) {
        boolean wasTagged = isTagged(player);
        remove(player);
        TAGS.add(new Tag(player, attacker, ((CraftServer) Bukkit.getServer()).getCurrentTick() + COMBAT_TICKS));
        Player online = Bukkit.getPlayerExact(player);
        if (!wasTagged && online != null) {
            Bukkit.getPluginManager().callEvent(new PlayerEnterCombatEvent(online, attacker));
            online.sendMessage(ChatColor.RED + "You are now in combat with " + attacker + ".");
        }
    }

    public static void remove(String player) {
        TAGS.removeIf(tag -> tag.getPlayer().equalsIgnoreCase(player));
    }
}
