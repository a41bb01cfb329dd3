/*
 * Declares reading, setting and incrementing a per-scroll counter stored on an item stack;
 * addCounter returns the updated stack.
 */
package net.syneren.common.customenchant.scrolls.check.interfaces;

import net.syneren.common.customenchant.scrolls.AbstractScroll;

import org.bukkit.inventory.ItemStack;

public interface CounterScrollChecker {
    long getCounter(AbstractScroll scroll, ItemStack stack);
    void setCounter(AbstractScroll scroll, ItemStack stack, long amount);
    ItemStack addCounter(AbstractScroll scroll, ItemStack stack, long amount);
}
