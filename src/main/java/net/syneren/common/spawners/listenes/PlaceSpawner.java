/*
 * Handles placing spawner items as blocks. When a mob spawner block is placed from a hand item
 * that converts to a spawner, the placement is checked against the placement rules and against
 * saving. It is then either merged into a compatible tracked spawner within range 20, cancelling
 * the vanilla placement, or registered as a new spawner at the placed block. Both paths clamp the
 * level gain to the maximum, run it through two handleSpecials passes, fire an event that can veto
 * it, take the used items from a non-creative hand and set the block's mob type. A separate
 * handler cancels placement while the left-hand item is a spawner item.
 */
package net.syneren.common.spawners.listenes;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.events.SpawnerPlaceEvent;
import net.syneren.common.spawners.events.SpawnerPlacedEvent;
import net.syneren.common.spawners.events.SpawnerUpgradeEvent;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class PlaceSpawner<T extends Spawner> implements Listener {

    private final AbstractSpawners<T> spawners;

    public PlaceSpawner(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void leftHandBlockPlace(BlockPlaceEvent e) {
        Block block = e.getBlockPlaced();

        if (block.getType() != Core.getCompatibilityAPI().getMobSpawner()) {
            return;
        }

        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        ItemStack hand = member.getItemInLeftHand();
        if (hand == null) {
            return;
        }

        T spawner = spawners.itemStackToSpawner(hand);
        if (spawner != null) {
            e.setCancelled(true);
        }
    }

    /**
     * HIGHEST priority without ignoreCancelled, so it also runs for placements that other
     * listeners cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void blockPlace(BlockPlaceEvent e) {
        Block block = e.getBlockPlaced();
        if (block.getType() != Core.getCompatibilityAPI().getMobSpawner()) {
            return;
        }

        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        ItemStack hand = member.getItemInHand();
        if (hand == null) {
            return;
        }

        T spawner = spawners.itemStackToSpawner(hand);
        if (spawner == null) {
            return;
        }

        if(spawners.canPlace(member, block.getLocation()) == false) {
            e.setCancelled(true);
            return;
        }

        if(spawners.isPlacingAllowed() == false) {
            member.msgPrefix("&c", "You can no longer place spawners, the competition is about to end.");
            e.setCancelled(true);
            return;
        }

        if (spawners.isSaving()) {
            member.msg("&c&l(!)&c Spawners are being saved, try later again.");
            e.setCancelled(true);
            return;
        }

        /* On SNAP servers, respect a cancellation made by another listener. */
        if (Core.getType() == ServerType.SNAP && e.isCancelled()) {
            return;
        }

        // default setup of spawner
        spawner.setLevel(0);
        // The new spawner starts at level 0 and at the placed block. That way the max-level clamp
        // below works from 0, and the merge filter compares nearby spawners against this spawner.
        spawner.setLazyLocation(LazyLocation.of(block));

        // This amount *can* differ if shift+right-clicked the spawner to place.
        int spawnerLevelIncrease = 1;
        // Sneaking places the whole held stack at once, so 64 items give an increase of 64;
        // otherwise the increase is 1.
        if (member.isSneaking()) {
            spawnerLevelIncrease = hand.getAmount();
        }

        // merging spawners on place with other spawners
        boolean merge = false;
        // An effectively final copy the lambda can capture, because spawner is reassigned when a
        // merge target is found.
        T finalSpawner = spawner;

        // getNearbySpawners gets range 20 and the merge filter. findAny picks one match in no set
        // order, and the vanilla placement is cancelled because the levels go to that spawner
        // instead.
        List<T> nearbySpawners = spawners.getNearbySpawners(block.getLocation(), 20, nearbySpawner -> spawners.canSpawnerMergeWithSpawner(nearbySpawner, finalSpawner));
        if (!nearbySpawners.isEmpty()) {
            spawner = nearbySpawners.stream().findAny().orElse(null);
            e.setCancelled(true);

            /* Merge into a nearby compatible spawner instead */
            merge = true;
        }

        // With a maximum of 100 and 64 items sneaked, a merge target at level 80 gains 20, while a
        // fresh spawner at level 0 gains the full 64.
        if (spawner.getLevel() + spawnerLevelIncrease > spawners.getMaxSpawnerLevel()) {
            spawnerLevelIncrease = spawners.getMaxSpawnerLevel() - spawner.getLevel();
        }

        // The first handleSpecials pass (last flag false) returning zero cancels the placement.
        // The second pass (last flag true) returning zero returns without cancelling, leaving the
        // event as it stands.
        spawnerLevelIncrease = spawners.handleSpecials(spawner, spawnerLevelIncrease, member, true, false);
        if (spawnerLevelIncrease == 0) {
            e.setCancelled(true);
            return;
        }

        spawnerLevelIncrease = spawners.handleSpecials(spawner, spawnerLevelIncrease, member, true, true);
        if (spawnerLevelIncrease == 0) {
            return;
        }

        // Chat label of the form "<amount>x <name> Spawners", singular only for an increase of
        // exactly 1.
        String amountDisplay = Util.format(spawnerLevelIncrease) + "x " + spawner.getDisplayName() + " " + (spawnerLevelIncrease == 1 ? "Spawner" : "Spawners");
        if (merge) {
            SpawnerUpgradeEvent spawnerUpgradeEvent = new SpawnerUpgradeEvent(member, spawner, block, spawnerLevelIncrease);
            Bukkit.getPluginManager().callEvent(spawnerUpgradeEvent);
            if (spawnerUpgradeEvent.isCancelled()) {
                e.setCancelled(true);
                return;
            }

            // The merge target's level grows only after the SpawnerUpgradeEvent passes.
            spawner.setLevel(spawner.getLevel() + spawnerLevelIncrease);
            member.msg("&a&l(!)&f You merged &e" + amountDisplay + "&f.");

            /* Restore the merged spawner's block and type if it is missing. */
            Location location = spawner.getLazyLocation().getLocation();
            Block spawnerBlock = location.getBlock();
            if (spawnerBlock.getType() != Core.getCompatibilityAPI().getMobSpawner()) {
                spawnerBlock.setType(Core.getCompatibilityAPI().getMobSpawner());
                this.handleBlockState(spawner, spawnerBlock);
            }

        } else {
            SpawnerPlaceEvent spawnerPlaceEvent = new SpawnerPlaceEvent(member, spawner, block, spawnerLevelIncrease);
            Bukkit.getPluginManager().callEvent(spawnerPlaceEvent);
            if (spawnerPlaceEvent.isCancelled()) {
                e.setCancelled(true);
                return;
            }

            // A fresh spawner's level is set to the increase, and it is registered only now, after
            // SpawnerPlaceEvent passes. SpawnerPlacedEvent follows to announce the finished
            // placement.
            spawner.setLevel(spawnerLevelIncrease);
            spawners.addSpawnerToSystem(spawner);
            member.msg("&a&l(!)&f You placed &e" + amountDisplay + "&f.");
            Bukkit.getPluginManager().callEvent(new SpawnerPlacedEvent(member, spawner, block));
        }

        if (member.getGameMode() != GameMode.CREATIVE) {
            // Takes as many items as levels were gained, re-reading the hand rather than using the
            // earlier reference.
            member.setItemInHand(Item.removeItem(member.getItemInHand(), spawnerLevelIncrease));
        }

        // Applies the mob type to the placed block's state, then refreshes the hologram when a
        // hook is present.
        this.handleBlockState(spawner, block);
        if (spawners.getHologramHook() != null) {
            spawners.getHologramHook().handleUpdate(spawner);
        }
    }

    /**
     * Changes only a CreatureSpawner state with a non-null entity type. It sets the spawned type,
     * moves the spawner's last-ticked time 15000 ms (15 seconds) into the future, and calls update
     * to write the state to the block.
     */
    public void handleBlockState(T spawner, Block spawnerBlock) {
        BlockState blockState = spawnerBlock.getState();
        if (blockState instanceof CreatureSpawner) {
            CreatureSpawner creatureSpawner = (CreatureSpawner) blockState;
            EntityType type = spawner.getEntityType();
            if (type != null) {
                creatureSpawner.setSpawnedType(type);
                spawner.setLastTicked(System.currentTimeMillis() + 15000L);
                creatureSpawner.update();
            }
        }
    }
}
