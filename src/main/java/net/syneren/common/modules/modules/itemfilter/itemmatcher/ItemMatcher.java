/*
 * Contract for pluggable item checks: a lookup name, a menu display item, and a test of a stack
 * against one filter entry.
 */
package net.syneren.common.modules.modules.itemfilter.itemmatcher;

import net.syneren.common.modules.modules.itemfilter.data.FilterItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public interface ItemMatcher {

    String getName();
    ItemBuilder getDisplayItem();
    boolean shouldAccept(ItemStack itemStack, FilterItem filterItem);

}
