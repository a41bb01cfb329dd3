/*
 * Treats two entities as friendly only when both are players in normal factions that share an id
 * or that the hooks manager's factions hook reports as allies; with Factions disabled the answer
 * is always false.
 */
package net.syneren.common.utils.plugin;

import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import net.syneren.common.Core;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class FacAPI {
    public static void setup() {
    }

    public static boolean isFriendly(Entity P, Entity O) {
        if (P instanceof Player && O instanceof Player) {
            Player player = (Player) P;
            Player other = (Player) O;
            return isFriendly(player, other);
        }
        return false;
    }

    public static boolean isFriendly(Player player, Player other) {
        if (!Bukkit.getPluginManager().isPluginEnabled("Factions")) {
            return false;
        }
        Faction o = FPlayers.getInstance().getByPlayer(other).getFaction();
        if (!o.isNormal()) return false;
        Faction p = FPlayers.getInstance().getByPlayer(player).getFaction();
        if (!p.isNormal()) return false;
        // Members of the same faction are friendly without checking the ally relation.
        if (p.getId().equals(o.getId())) {
            return true;
        }
        return Core.getHooksManager().getFactionsHook().isAlly(o, p);
    }
}
