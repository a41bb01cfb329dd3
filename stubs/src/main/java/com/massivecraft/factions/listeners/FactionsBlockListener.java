// Stand-in for Factions' build rule: wilderness is free, SafeZone/WarZone need factions.bypass, claims need access in the owning faction.
package com.massivecraft.factions.listeners;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.perms.PermissibleAction;

public class FactionsBlockListener {

    public static boolean playerCanBuildDestroyBlock(Player player, Location location, PermissibleAction action, boolean justCheck) {
        FPlayer me = FPlayers.getInstance().getByPlayer(player);
        if (me.isAdminBypassing()) {
            return true;
        }
        Faction otherFaction = Board.getInstance().getFactionAt(new FLocation(location));
        if (otherFaction.isWilderness()) {
            return true;
        }
        // In a normal faction only membership or admin bypass grants access here. The relation and
        // role rules that Factions applies play no part.
        boolean allowed = otherFaction.isNormal() ? otherFaction.hasAccess(me, action) : player.hasPermission("factions.bypass");
        if (!allowed && !justCheck) {
            player.sendMessage(ChatColor.YELLOW + "You can't " + action.name().toLowerCase() + " in the territory of " + otherFaction.getTag() + ".");
        }
        return allowed;
    }
}
