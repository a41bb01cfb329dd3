/*
 * Routes the item lists carried by pre-break events into the custom hoppers of the chunk where the
 * event happens, and lets subclasses decide what happens to the rest. The shared pipeline filters
 * the list and offers it to the module's infinite chest hook. It then walks the chunk's hoppers,
 * and each one takes the items its type accepts until its inventory overflows. handleEvent cancels
 * the source event and drops leftovers in the world, while handleCropEvent turns off crop drops
 * and gives leftovers to the member.
 */
package net.syneren.common.modules.modules.hoppers.listener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopper;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopperHandleResult;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHoppers;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.Time;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public abstract class CommonPreListener implements Listener {

    private final HoppersModule module;

    public CommonPreListener(final HoppersModule module) {
        this.module = module;
    }

    public void handleEvent(final Location loc, final List<ItemStack> items, final Cancellable c) {
        // Cancelling first means the event's own drops never happen; items reach the world only
        // through the leftover drop below.
        c.setCancelled(true);
        final List<ItemStack> leftOvers = handleItemStacks(loc, items);
        final World world = loc.getWorld();
        for (final ItemStack stack : leftOvers) {
            if (stack == null || stack.getType() == Material.AIR || stack.getAmount() == 0) {
                continue;
            }
            final Item item = world.dropItemNaturally(loc, stack);
            // Marking the drop makes ItemStackerHopperListener skip it, so leftovers no hopper
            // took are not routed again. Any Throwable from the call, such as an error for a
            // method the running server lacks, sets the static flag so the call is not tried
            // again.
            if (!IGNORE_HOPPER_CHECK) {
                try {
                    item.setSkipHopperCheck(true);
                } catch (Throwable t) {
                    IGNORE_HOPPER_CHECK = true;
                    t.printStackTrace();
                }
            }
        }
    }

    public void handleCropEvent(final Location loc, final List<ItemStack> items, final PreCropBreakEvent c) {
        // Crop leftovers go to the member instead of the ground.
        c.setDrops(false);
        final List<ItemStack> leftOvers = handleItemStacks(loc, items);
        for (final ItemStack stack : leftOvers) {
            if (stack == null || stack.getType() == Material.AIR || stack.getAmount() == 0) {
                continue;
            }
            Util.giveItemStack(c.getMember(), stack);
        }
    }

    public List<ItemStack> handleItemStacks(final Location loc, final Collection<ItemStack> items) {
        // Copies into an ArrayList so callers get a List even when the hook returns another
        // Collection type.
        return new ArrayList<>(collectionHandleItemStacks(loc, items));
    }

    public Collection<ItemStack> collectionHandleItemStacks(final Location loc, Collection<ItemStack> items) {
        final List<ItemStack> newItems = new ArrayList<>(items.size());

        // Without a skip hook the list is copied as is, with nulls and air included. Only when a
        // hook is set are empty stacks and the items it skips removed.
        if (getModule().getItemSkipHook() == null) {
            newItems.addAll(items);
        } else {
            for (final ItemStack item : items) {
                if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0
                        || getModule().getItemSkipHook().skipItem(item)) {
                    continue;
                }
                newItems.add(item);
            }
        }

        items = newItems;

        if (items.isEmpty()) {
            return items;
        }

        // The infinite chest hook sees the items before any hopper does; by default it returns
        // them unchanged.
        items = module.getInfiniteChestHook().handleInfiniteChestItemStacker(loc, items);
        if (items.isEmpty()) {
            return items;
        }

        final SynerenHoppers hoppers = module.getHoppers().get(ChunkPosition.of(loc));
        if (hoppers == null) {
            return items;
        }

        final World world = loc.getWorld();
        final long now = Time.getEpoch();

        for (final SynerenHopper hopper : hoppers.getHoppers().values()) {
            if (hopper == null) {
                continue;
            }
            // isFullCheck is given the current time before the full flag is read, and a hopper
            // that is still full is skipped.
            hopper.isFullCheck(now);
            if (hopper.isFull()) {
                continue;
            }

            final SynerenHopperHandleResult result = handleHopper(world, hopper, items);
            if (result.isFull()) {
                hopper.setFull(true);
            }
            // Each hopper receives only what the previous ones left, so hoppers earlier in the
            // map's iteration order get first pick.
            items = result.getItems();
            if (items.isEmpty()) {
                break;
            }
        }
        return items;
    }

    private SynerenHopperHandleResult handleHopper(final World world, final SynerenHopper hopper, final Collection<ItemStack> items) {
        final SynerenHopperHandleResult result = new SynerenHopperHandleResult();

        final List<ItemStack> itemsToPutInInventory = new ArrayList<>();
        final List<ItemStack> rejectedItems = new ArrayList<>();
        for (final ItemStack item : items) {
            if (hopper.getHopperType().shouldAccept(item)) {
                itemsToPutInInventory.add(item);
            } else {
                rejectedItems.add(item);
            }
        }

        // Defaulting to the whole input means a hopper that accepts nothing, or whose block has no
        // inventory, passes every item on unchanged.
        result.setItems(items);

        if (itemsToPutInInventory.isEmpty()) {
            return result;
        }

        final LazyLocation hopperLocation = hopper.getLazyLocation();
        final Inventory inv = getInventory(world, hopperLocation);
        if (inv == null) {
            this.module.debug(() -> "inventory is null @ " + hopperLocation);
            return result;
        }

        boolean isFull = false;
        // addItem returns the stacks that did not fit, and any overflow marks the hopper full. For
        // example, two stacks of 64 going into an inventory with room for 100 leave one stack of
        // 28 in the overflow map.
        final Map<Integer, ItemStack> overflow = inv.addItem(itemsToPutInInventory.toArray(new ItemStack[0]));
        if (!overflow.isEmpty()) {
            isFull = true;
        }

        // Items this hopper does not accept stay for the next hopper
        rejectedItems.addAll(overflow.values());
        result.setFull(isFull);
        result.setItems(rejectedItems);
        return result;
    }

    private Inventory getInventory(final World world, final LazyLocation location) {
        // Returns null when the block at the stored location is not an InventoryHolder.
        Inventory inv = null;
        final BlockState blockState = location.getBukkitBlock(world).getState();
        if (blockState instanceof InventoryHolder) {
            inv = ((InventoryHolder) blockState).getInventory();
        }
        return inv;
    }

    public HoppersModule getModule() {
        return module;
    }

    /**
     * Shared by every CommonPreListener subclass instance, and separate from the flag of the same
     * name in ItemStackerHopperListener.
     */
    public static boolean IGNORE_HOPPER_CHECK = false;
}
