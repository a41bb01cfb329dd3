/*
 * Puts a stacked amount reported for a dropped Item entity into an infinite chest. Selectability
 * and the matching chest entry are checked against the entity's current stack. The amount stored,
 * however, is the stacked count passed in, and it goes to the first candidate chest that has a
 * matching entry and room.
 */
package net.syneren.common.modules.modules.infinitechest.hooks;

import java.util.List;

import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChest;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChestItem;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class ItemStackerHook extends CommonHook {

    public ItemStackerHook(InfiniteChestModule module) {
        super(module);
    }

    /**
     * Returns true only when some chest stored the amount. A null candidate list returns false,
     * and null entries in the list are skipped.
     */
    public boolean handleInfiniteChestItemStacker(Item item, int stacked) {
        ItemStack itemStack = item.getItemStack();
        if (!module.isSelectableItem(itemStack)) {
            return false;
        }

        LazyLocation location = LazyLocation.of(item.getLocation());

        List<InfiniteChest> chests = module.getSettings().isOnePerChunk() ? module.getBestChestForChunk(location) : module.getBestChestForLazyLocation(location);

        if (chests == null)
            return false;
        for (InfiniteChest chest : chests) {
            if (chest == null) continue;

            InfiniteChestItem chestItem = chest.getInfiniteChestItem(itemStack);
            if (chestItem == null)
                continue;
            // Unlike DefaultHook, the stored amount comes from the argument rather than
            // itemStack.getAmount(). For example, an entity holding 10 items with stacked = 5
            // stores 5.
            int amount = stacked;
            if (chest.isMaxStorageFull(amount)) {
                continue;
            }
            chestItem.add(amount, chest);
            return true;
        }

        return false;
    }
}
