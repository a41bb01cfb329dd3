/*
 * Lets an infinite chest feature intercept drops before hoppers see them. Every default does
 * nothing: the boolean methods return false, meaning not handled, and the collection method
 * returns its input.
 */
package net.syneren.common.modules.modules.hoppers.listener;

import java.util.Collection;

import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public interface InfiniteChestHook {

    default boolean handleInfiniteChestDefault(final ItemStack itemStack, final ItemSpawnEvent event) {
        return false;
    }

    default boolean handleInfiniteChestItemStacker(final Item item, final int stacked) {
        return false;
    }

    default boolean handleInfiniteChesCustomCrops(final ItemStack itemStack, final
    PreCropBreakEvent event) {
        return false;
    }

    /**
     * Callers continue with the returned collection, so an implementation leaves out the items it
     * keeps.
     */
    default Collection<ItemStack> handleInfiniteChestItemStacker(final Location loc, final Collection<ItemStack> items) {
        return items;
    }

}
