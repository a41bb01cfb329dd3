/*
 * Keeps falling blocks, projectiles and teleports from crossing the world border by listening to
 * four Bukkit events. Each handler asks WorldBorderUtils.isOutsideWorldBorder with the outer
 * (non-inner) test. Falling blocks that would change a block outside have the change cancelled and
 * the block at that spot broken naturally. Projectiles that hit outside are removed. Player and
 * entity teleports whose destination lies outside are cancelled.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class WorldBorderEntityPatches extends Patch {

    public WorldBorderEntityPatches() {
        super("WorldBorderEntityPatches");
    }

    @EventHandler
    private void onEntityChangeBlock(EntityChangeBlockEvent event) {
        // Only falling blocks are handled; other entities that change blocks pass through
        // untouched.
        if (event.getEntity().getType() != EntityType.FALLING_BLOCK) {
            return;
        }

        // onBlockEvent has already cancelled the event when it returns true; breaking the block
        // then clears that spot.
        if(onBlockEvent(event, event.getBlock(), false)) {
            event.getBlock().breakNaturally();
        }
    }

    @EventHandler
    private void onProjectileHit(ProjectileHitEvent event) {
        if(!WorldBorderUtils.isOutsideWorldBorder(event.getEntity().getLocation(), false)){
            return;
        }

        event.getEntity().remove();
    }

    @EventHandler
    private void onPlayerTeleport(PlayerTeleportEvent event) {
        if(!WorldBorderUtils.isOutsideWorldBorder(event.getTo(), false)){
            return;
        }

        // The destination is also reset to the starting point, so the player stays put even if the
        // event is later un-cancelled.
        event.setCancelled(true);
        event.setTo(event.getFrom());
    }


    @EventHandler
    private void onEntityTeleport(EntityTeleportEvent event) {
        if(!WorldBorderUtils.isOutsideWorldBorder(event.getTo(), false)) {
            return;
        }

        event.setCancelled(true);
    }


    /**
     * Border test shared by cancellable block events: it cancels the event and returns true when
     * the block is outside, so callers can add their own follow-up. inner is passed straight to
     * the border check.
     */
    private boolean onBlockEvent(Cancellable event, Block block, boolean inner) {
        if (WorldBorderUtils.isOutsideWorldBorder(block, inner)) {
            event.setCancelled(true);
            return true;
        }

        return false;
    }

}
