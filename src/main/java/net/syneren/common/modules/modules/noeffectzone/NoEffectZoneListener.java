/*
 * Runs the no effect zone check on each player move and teleport that no other handler cancelled;
 * NoEffectZone.check skips the lookup when the block position has not changed.
 */
package net.syneren.common.modules.modules.noeffectzone;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class NoEffectZoneListener implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        NoEffectZone.check(e.getPlayer(), e.getFrom(), e.getTo());
    }


    @EventHandler(ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent e) {
        NoEffectZone.check(e.getPlayer(), e.getFrom(), e.getTo());
    }
}
