/*
 * Catches each spawned item entity and moves its stack into a custom hopper in the same chunk. The
 * infinite chest hook gets the stack first. Otherwise hoppers are tried in turn, and the spawn is
 * cancelled once one accepts the stack and has room for all of it. Placing and breaking hoppers is
 * handled by CommonHopperListener.
 */
package net.syneren.common.modules.modules.hoppers.listener;

import java.util.Arrays;

import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopper;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHoppers;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Hopper;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DefaultHopperListener extends CommonHopperListener {

    public DefaultHopperListener(final HoppersModule module) {
        super(module);
    }

    @EventHandler(ignoreCancelled = true)
    public void onItemSpawn(final ItemSpawnEvent event) {
        final ItemStack itemStack = event.getEntity().getItemStack();
        if (itemStack == null) {
            return;
        }
        Logger.debug("Item spawn from grizzly.");
        this.handleItemSpawnEvent(itemStack, event);
    }

    private void handleItemSpawnEvent(final ItemStack itemStack, final ItemSpawnEvent event) {
        final Location loc = event.getEntity().getLocation();

        // A true return means the hook claimed the stack, so the entity must not spawn.
        if (this.module.getInfiniteChestHook().handleInfiniteChestDefault(itemStack, event)) {
            event.setCancelled(true);
            return;
        }

        final ChunkPosition position = ChunkPosition.of(loc);

        final SynerenHoppers hoppers = this.module.getHoppers().get(position);
        if (hoppers == null) {
            return;
        }

        // Unlike the pre-event path, this loop does not consult the hoppers' full flags; room is
        // checked directly on each inventory.
        for (final SynerenHopper hopper : hoppers.getHoppers().values()) {
            if (hopper == null) {
                continue;
            }
            if (!hopper.getHopperType().shouldAccept(itemStack)) {
                continue;
            }
            // The first hopper that takes the stack ends the loop, so the whole stack goes to one
            // inventory and is never split across hoppers.
            if (putItem(loc.getWorld(), hopper.getLazyLocation(), itemStack)) {
                event.setCancelled(true);
                break;
            }
        }
    }

    private boolean putItem(final World world, final LazyLocation location, final ItemStack itemStack) {
        final Block block = location.getBukkitBlock(world);
        final BlockState blockState = block.getState();
        // Only hopper and chest block states are filled; any other block at the stored location
        // makes the attempt fail.
        if (blockState instanceof Hopper) {
            final Hopper hopper = (Hopper) blockState;
            final Inventory inv = hopper.getInventory();
            if (canPutInInventory(inv, itemStack)) {
                // The overflow map from addItem is ignored because canPutInInventory has already
                // checked for room.
                inv.addItem(itemStack);
                return true;
            }
        } else if (blockState instanceof Chest) {
            final Chest chest = (Chest) blockState;
            final Inventory inv = chest.getInventory();
            if (canPutInInventory(inv, itemStack)) {
                inv.addItem(itemStack);
                return true;
            }
        }
        return false;
    }

    /**
     * Room means an empty slot or one plain matching stack with space left. The limit is the
     * item's real maximum stack size.
     */
    private boolean canPutInInventory(final Inventory inventory, final ItemStack itemStack) {
        // For example, a plain stack of 20 fits beside a plain stack of 40 of the same type with a
        // maximum of 64, since 60 is within 64. A stack of 50 does not fit beside that 40.
        return inventory.firstEmpty() != -1 || Arrays.stream(inventory.getContents())
                .anyMatch(content -> {
                    return content.getType() == itemStack.getType() && !content.hasItemMeta()
                            && !itemStack.hasItemMeta() && content.getAmount() + itemStack.getAmount() <= content.getMaxStackSize();
                });
    }


}
