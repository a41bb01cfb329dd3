/*
 * Cancels command-caused teleports of non-spectator players into another faction's claim. It lets
 * them through when the target is a safe zone, wilderness, war zone or an ally's claim, and also
 * for operators, holders of the bypass permission, and moves of under about 0.7 blocks within one
 * world. The claim is read at the teleport destination, so only where the player arrives matters.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Fixes players teleporting directly to faction claim
 */
public class TeleportToClaim extends Patch {

    private static final String LAST_TICKED = "lastTicked";

    public TeleportToClaim() {
        super("TeleportToClaim");
    }

    /**
     * ignoreCancelled skips teleports that another listener has already cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent e) {
        Player p = e.getPlayer();
        PlayerTeleportEvent.TeleportCause cause = e.getCause();

        // Only COMMAND teleports are checked; portals, ender pearls and plugin teleports pass.
        if (cause != PlayerTeleportEvent.TeleportCause.COMMAND) {
            return;
        }

        if(p.getGameMode() == GameMode.SPECTATOR) {
            return;
        }

        FPlayer mplayer = FPlayers.getInstance().getByPlayer(p);
        if(mplayer == null) {
            return;
        }
        Faction faction = mplayer.getFaction();
        if(faction == null) {
            return;
        }
        Faction lfaction = Board.getInstance().getFactionAt(new FLocation(e.getTo()));
        if (lfaction == null) {
            return;
        }
        // Factions are compared by reference; teleports within the player's own claim always pass.
        if(faction != lfaction) {
            if(lfaction.isSafeZone() || lfaction.isWilderness() || lfaction.isWarZone()) {
               return;
            }
            if(Core.getHooksManager().getFactionsHook().isAlly(faction, lfaction)) {
                return;
            }

            if(p.isOp() || p.hasPermission("grizzly.admin.teleporttoclaim.bypass")) {
                return;
            }

            // The world check comes first because distanceSquared needs both points in one world;
            // 0.5 squared means under about 0.71 blocks, e.g. a 0.5-block nudge (0.25) passes.
            if (e.getTo().getWorld().getName().equalsIgnoreCase(e.getFrom().getWorld().getName()) &&
                    e.getTo().distanceSquared(e.getFrom()) < 0.5) {
                return;
            }

            e.setCancelled(true);

            Util.msg(p, "&c&l(!)&f Teleport cancelled because " +
                    "you tried to teleport to a claimed territory.");
        }
    }
}
