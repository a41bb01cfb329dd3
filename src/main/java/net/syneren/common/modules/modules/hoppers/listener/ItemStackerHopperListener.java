/*
 * Sends items merged by the item stacker into the custom hoppers of their chunk, using the stacked
 * count instead of the entity's own stack amount. The constructor registers handleItemStacked as
 * the stacker's callback. Each call tries the infinite chest hook first, then passes the count
 * from hopper to hopper. In each hopper, handleItem splits the count into stacks, inserts what
 * fits, and either removes the entity or records the remainder on it under META_KEY. Placing and
 * breaking hoppers is handled by CommonHopperListener.
 */
package net.syneren.common.modules.modules.hoppers.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopper;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopperHandleResult;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHoppers;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.Time;
import net.jartex.itemstacker.Core;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class ItemStackerHopperListener extends CommonHopperListener {

    /**
     * Holds the count that a stacked entity still carries after hoppers took part of it.
     */
    public static final MetadataKey<Integer> META_KEY = MetadataKey.createIntegerKey("istack");

    public ItemStackerHopperListener(final HoppersModule module) {
        super(module);
        Core.setItemStackerAPI(this::handleItemStacked);
    }

    private void handleItemStacked(final Item item, int stacked) {
        // Leftovers dropped by CommonPreListener are marked to skip this check and return here. A
        // Throwable from the call, such as an error for a method the server lacks, sets the flag,
        // and handling continues without the check.
        if(!IGNORE_HOPPER_CHECK) {
            try {
                if (item.isSkipHopperCheck()) {
                    return;
                }
            } catch (Throwable t) {
                IGNORE_HOPPER_CHECK = true;
                Logger.log("You can ignore the following stack trace (We will now simply not hook into SynerenSpigot's hopper skip check): ");
                t.printStackTrace();
            }
        }

        final Location loc = item.getLocation();

        // A true return removes the entity and clears its metadata, so nothing reaches the
        // hoppers.
        if (module.getInfiniteChestHook().handleInfiniteChestItemStacker(item, stacked)) {
            item.remove();
            Metadata.remove(item);
            return;
        }

        final SynerenHoppers hoppers = module.getHoppers().get(ChunkPosition.of(loc));
        if (hoppers == null) {
            return;
        }

        // The chunk container decides whether this call is processed at all. When it is,
        // increaseCount is called before any hopper is tried.
        if (!hoppers.shouldHandle()) {
            return;
        }
        hoppers.increaseCount();


        final ItemStack itemStack = item.getItemStack();

        // The parameter is reassigned in the loop below, so the lambda needs an effectively final
        // copy.
        final int finalStacked = stacked;
        this.module.debug(() -> "handleItemStacked " + itemStack.toString() + " stacked: " + finalStacked);

        final long now = Time.getEpoch();

        final World world = loc.getWorld();

        for (final SynerenHopper hopper : hoppers.getHoppers().values()) {
            if (hopper == null) {
                continue;
            }
            if (!hopper.getHopperType().shouldAccept(itemStack)) {
                continue;
            }

            final LazyLocation hopperLocation = hopper.getLazyLocation();
            hopper.isFullCheck(now);
            if (hopper.isFull()) {
                continue;
            }

            final Inventory inv = getInventory(world, hopperLocation);
            if (inv == null) {
                this.module.debug(() -> "inventory is null @ " + hopperLocation);
                continue;
            }

            final SynerenHopperHandleResult result = handleItem(item, itemStack, inv, stacked);
            final int handled = result.getHandled();
            if (result.isFull()) {
                hopper.setFull(true);
            }

            // A value of -1 means the whole count was stored and the entity removed. Otherwise the
            // remainder becomes the count offered to the next hopper.
            if (handled == -1) {
                break;
            }

            stacked = handled;
        }
    }

    private SynerenHopperHandleResult handleItem(final Item item, final ItemStack itemStack, final Inventory inventory, final int amount) {
        final SynerenHopperHandleResult result = new SynerenHopperHandleResult();

        final int maxSize = itemStack.getMaxStackSize();

        // Splits the count into full stacks and a remainder: 150 with a maximum of 64 gives two
        // stacks of 64 and one of 22.
        final int fullStack = (int) Math.floor((double) amount / (double) maxSize);
        final int rest = amount % maxSize;

        final List<ItemStack> itemsToAdd = new ArrayList<>();

        if (fullStack > 0) {
            final ItemStack itemStackFullStack = itemStack.clone();
            itemStackFullStack.setAmount(maxSize);
            for (int i = 0; i < fullStack; i++) {
                itemsToAdd.add(itemStackFullStack);
            }
        }

        if (rest > 0) {
            final ItemStack itemStackRest = itemStack.clone();
            itemStackRest.setAmount(rest);
            itemsToAdd.add(itemStackRest);
        }

        boolean isFull = false;
        int itemsAdded = 0;
        for (final ItemStack items : itemsToAdd) {
            // After the first overflow, no further stacks go into this inventory.
            if (isFull) {
                break;
            }

            final int addedAmount = items.getAmount();

            final Map<Integer, ItemStack> overflow = inventory.addItem(items);
            if (!overflow.isEmpty()) {
                int leftOvers = 0;
                for (final Map.Entry<Integer, ItemStack> entry : overflow.entrySet()) {
                    leftOvers+=entry.getValue().getAmount();
                }
                isFull = true;
                // Only the part that fit is counted: if the second stack of 64 leaves 10 behind,
                // 54 are added, for 118 of 150.
                itemsAdded+=addedAmount-leftOvers;
                continue;
            }
            itemsAdded+=addedAmount;
        }

        int addToOverflow = 0;
        if (amount > itemsAdded) {
            // Continuing the example, 150 - 118 = 32 stays on the entity and is returned as the
            // count for the next hopper.
            addToOverflow = amount - itemsAdded;
        }

        final int finalItemsAdded = itemsAdded;

        this.module.debug(() -> "itemsAdded: " + finalItemsAdded);

        // The stacked entity keeps whatever did not fit; otherwise it is consumed
        if (addToOverflow > 0) {
            Metadata.provideForEntity(item).put(META_KEY, addToOverflow);
            result.setHandled(addToOverflow);
        } else {
            item.remove();
            Metadata.remove(item);
            result.setHandled(-1);
        }
        result.setFull(isFull);
        return result;
    }

    public static Inventory getInventory(final World world, final LazyLocation location) {
        // Returns null when the block is not an InventoryHolder. It is public and static, so it
        // can be called without a listener instance.
        Inventory inv = null;
        final BlockState blockState = location.getBukkitBlock(world).getState();
        if (blockState instanceof InventoryHolder) {
            inv = ((InventoryHolder) blockState).getInventory();
        }
        return inv;
    }

    /**
     * Separate from the flag of the same name in CommonPreListener.
     */
    public static boolean IGNORE_HOPPER_CHECK = false;
}
