/*
 * Keeps the module's per-chunk registry of custom hoppers in step with block placing and breaking,
 * and is extended by the listeners that feed items into those hoppers. Placing an item that maps
 * to a hopper type adds a SynerenHopper to the SynerenHoppers for its chunk, creating that
 * container on the first placement. Breaking a registered hopper removes it and returns the type's
 * item. Both paths need the hopper.bypass permission and cancel the event without it.
 */
package net.syneren.common.modules.modules.hoppers.listener;

import lombok.AllArgsConstructor;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopper;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopperType;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHoppers;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

@AllArgsConstructor
public abstract class CommonHopperListener implements Listener {

    /**
     * Filled by the Lombok-generated constructor; subclasses reach the per-chunk registry and the
     * hooks through it.
     */
    public HoppersModule module;

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlaceLeft(final BlockPlaceEvent event) {
        final Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }
        final ItemStack hand = member.getItemInLeftHand();
        if (hand == null) {
            return;
        }
        // Any placement is cancelled while the left hand holds a hopper-type item, because
        // onBlockPlace only inspects the main hand and would never register a hopper placed from
        // the left.
        final SynerenHopperType hopperType = module.getByItem(hand);
        if (hopperType == null) {
            return;
        }

        event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(final BlockPlaceEvent event) {
        final ItemStack hand = event.getPlayer().getItemInHand();
        // The type lookup runs before the member lookup, so ordinary blocks return early without
        // touching the member registry.
        final SynerenHopperType hopperType = module.getByItem(hand);
        if (hopperType == null) {
            return;
        }
        final Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }

        if (!member.hasPermission("hopper.bypass")) {
            member.msg("&c&l(!)&c You do not have permission.");
            event.setCancelled(true);
            return;
        }

        final Block block = event.getBlockPlaced();
        final ChunkPosition chunk = ChunkPosition.of(block.getLocation());
        // Hoppers are grouped by chunk, which is how the item listeners find candidate hoppers for
        // a drop location.
        final SynerenHoppers hoppers = module.getHoppers().get(chunk);
        final SynerenHopper hopper = new SynerenHopper(LazyLocation.of(block.getLocation()), chunk, hopperType);
        if (hoppers != null) {
            hoppers.addHopper(block, hopper);
        } else {
            final SynerenHoppers newHoppers = new SynerenHoppers();
            newHoppers.addHopper(block, hopper);
            module.getHoppers().put(chunk, newHoppers);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(final BlockBreakEvent event) {
        final Block block = event.getBlock();
        if (block == null) {
            return;
        }
        final SynerenHoppers hoppers = module.getHoppers().get(ChunkPosition.of(block.getLocation()));
        if (hoppers == null) {
            return;
        }

        final Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }

        // A hopper is only found when this location matches the one stored at placement; other
        // breaks in a chunk that has hoppers pass through untouched.
        final LazyLocation lazyLocation = new LazyLocation(block.getLocation());
        final SynerenHopper hopper = hoppers.getHopper(lazyLocation);
        if (hopper == null) {
            return;
        }

        // Only breaking a custom hopper itself needs the bypass permission.
        if (!member.hasPermission("hopper.bypass")) {
            member.sendMessage("&c&l(!)&c You do not have permission.");
            event.setCancelled(true);
            return;
        }

        hoppers.removeHopper(hopper);
        // The block is cleared here and the hopper type's item is given straight to the member,
        // instead of coming from the normal block drop.
        block.setType(Material.AIR);
        member.giveItem(hopper.getHopperType());
    }
}
