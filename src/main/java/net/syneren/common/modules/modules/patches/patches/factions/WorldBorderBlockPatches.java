/*
 * Cancels block placing, block breaking, bucket emptying and filling, and fluid flow whenever
 * WorldBorderUtils.isOutsideWorldBorder reports the affected block as outside the border. All five
 * handlers make the same call with false as the second argument and only cancel; none sends a
 * message.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;

public class WorldBorderBlockPatches extends Patch {

    public WorldBorderBlockPatches() {
        super("WorldBorderBlockPatches");
    }

    @EventHandler
    private void onBlockPlace(BlockPlaceEvent evt) {
        // For placement, getBlock is the block being placed, not the one clicked against.
        Block block = evt.getBlock();
        if (WorldBorderUtils.isOutsideWorldBorder(block, false)) {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    private void onBlockBreak(BlockBreakEvent evt) {
        Block block = evt.getBlock();
        if (WorldBorderUtils.isOutsideWorldBorder(block, false)) {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    private void onBucketEmpty(PlayerBucketEmptyEvent evt) {
        // For buckets, the clicked block is tested, not the block the fluid would fill or be taken
        // from.
        Block block = evt.getBlockClicked();
        if (WorldBorderUtils.isOutsideWorldBorder(block, false)) {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    private void onBucketFill(PlayerBucketFillEvent evt) {
        Block block = evt.getBlockClicked();
        if (WorldBorderUtils.isOutsideWorldBorder(block, false)) {
            evt.setCancelled(true);
        }
    }

    @EventHandler
    private void onBlockFlow(BlockFromToEvent evt) {
        // For flow, the destination block is tested, so fluid inside the border cannot spread out
        // past it.
        Block block = evt.getToBlock();
        if (WorldBorderUtils.isOutsideWorldBorder(block, false)) {
            evt.setCancelled(true);
        }
    }
}
