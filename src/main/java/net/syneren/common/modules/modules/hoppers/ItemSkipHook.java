/*
 * Hook that decides whether an item is skipped; by default, nothing is.
 */
package net.syneren.common.modules.modules.hoppers;

import org.bukkit.inventory.ItemStack;

public interface ItemSkipHook {
    default boolean skipItem(ItemStack itemStack) {
        return false;
    }
}
