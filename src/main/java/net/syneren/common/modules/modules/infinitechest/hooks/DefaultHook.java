/*
 * Routes dropped items into infinite chests from three sources: plain item spawns, custom crop
 * breaks and batches handed over by an item stacker. Each path asks the module whether the item is
 * selectable, wraps the location in a LazyLocation and asks the module for candidate chests. The
 * two event paths ask per chunk when one-per-chunk is on, while the stacker path always asks by
 * location. The item amount then goes to the first chest that has a matching item entry and room.
 * The boolean methods return true only when the amount was stored, and the collection method
 * returns whatever was not stored.
 */
package net.syneren.common.modules.modules.infinitechest.hooks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChest;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChestItem;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Location;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class DefaultHook extends CommonHook {

    public DefaultHook(InfiniteChestModule module) {
        super(module);
    }

    /**
     * Returns false at the first failed check, or when no candidate chest accepts the stack.
     * Otherwise it stores the whole stack amount in the first chest that accepts it and returns
     * true, without changing the event.
     */
    public boolean handleInfiniteChestDefault(ItemStack itemStack, ItemSpawnEvent event) {
        Logger.debug("Default infinite chest check!");
        if (!module.isSelectableItem(itemStack)) {
            return false;
        }

        LazyLocation location = LazyLocation.of(event.getLocation());
        // With one-per-chunk on, candidates come from the chunk of the spawn point; otherwise they
        // come from the spawn location itself.
        List<InfiniteChest> chests = module.getSettings().isOnePerChunk() ? module.getBestChestForChunk(location) : module.getBestChestForLazyLocation(location);

        if (chests == null)
            return false;

        for (InfiniteChest chest : chests) {
            if (chest == null) continue;

            InfiniteChestItem chestItem = chest.getInfiniteChestItem(itemStack);
            if (chestItem == null)
                continue;
            int amount = itemStack.getAmount();
            // When a chest reports that it cannot take this amount, the search moves on to the
            // next candidate instead of giving up.
            if (chest.isMaxStorageFull(amount))
                continue;

            // Only one chest receives the stack, and returning here ends the loop so the same
            // items are never counted twice.
            chestItem.add(amount, chest);
            return true;
        }

        return false;
    }

    /**
     * Runs the same search as the default check, but takes its location from the crop's stored
     * position placed in the breaking member's world. On success it also calls setDrops(true) on
     * the event.
     */
    public boolean handleInfiniteChesCustomCrops(ItemStack itemStack, PreCropBreakEvent event) {

        if (!module.isSelectableItem(itemStack)) {
            return false;
        }

        LazyLocation location = LazyLocation.of(event.getCustomCrop().getLocation().toLocation(event.getMember().getWorld()));

        List<InfiniteChest> chests = module.getSettings().isOnePerChunk() ? module.getBestChestForChunk(location) : module.getBestChestForLazyLocation(location);

        // As in the default check, a null list or null entries are skipped.
        if (chests == null)
            return false;
        for (InfiniteChest chest : chests) {
            if (chest == null) continue;
            InfiniteChestItem chestItem = chest.getInfiniteChestItem(itemStack);
            if (chestItem == null)
                continue;
            int amount = itemStack.getAmount();
            if (chest.isMaxStorageFull(amount)) {
                continue;
            }
            chestItem.add(amount, chest);

            event.setDrops(true);
            return true;
        }

        return false;
    }

    /**
     * Handles a whole batch at one location. If no item in it is selectable, the input collection
     * comes back unchanged. Otherwise each candidate chest in turn is offered what the previous
     * chest left over, and the last set of leftovers is returned.
     */
    public Collection<ItemStack> handleInfiniteChestItemStacker(Location loc, Collection<ItemStack> items) {

        boolean isSelectable = false;
        for (ItemStack item : items) {
            if (module.isSelectableItem(item)) {
                isSelectable = true;
                break;
            }
        }

        if (!isSelectable) {
            return items;
        }

        LazyLocation location = LazyLocation.of(loc);

        List<InfiniteChest> chests = module.getBestChestForLazyLocation(location);

        // Because leftovers are chained, a chest only sees items that earlier chests rejected. For
        // example, with three stacks and two chests, if the first chest stores two stacks, the
        // second is offered only the remaining one.
        for (InfiniteChest chest : chests) {
            items = addItemToInfiniteChest(chest, items);
        }

        return items;
    }

    /**
     * Builds a new list of the items this chest did not take, either because it has no entry for
     * the item or because it reports it cannot take that amount. Stored items are left out of the
     * result.
     */
    private List<ItemStack> addItemToInfiniteChest(InfiniteChest chest, Collection<ItemStack> items) {
        List<ItemStack> leftOvers = new ArrayList<>();

        for (ItemStack item : items) {
            InfiniteChestItem itemz = chest.getInfiniteChestItem(item);
            if (itemz == null) {
                leftOvers.add(item);
                continue;
            }

            int amount = item.getAmount();
            if (chest.isMaxStorageFull(amount)) {
                leftOvers.add(item);
                continue;
            }

            itemz.add(amount, chest);
        }

        return leftOvers;
    }
}
