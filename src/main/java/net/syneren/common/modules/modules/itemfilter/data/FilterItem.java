/*
 * Describes one selectable item in a category: the ItemStack shown in the menu, the item and data
 * strings, and an optional ItemMatcher that may be null. It is a plain holder with getters and
 * setters; how items are matched is left to the code that reads it.
 */
package net.syneren.common.modules.modules.itemfilter.data;

import javax.annotation.Nullable;

import net.syneren.common.modules.modules.itemfilter.itemmatcher.ItemMatcher;

import org.bukkit.inventory.ItemStack;

public class FilterItem {

    private ItemStack itemStack;

    private String item;
    private String data;

    @Nullable
    private ItemMatcher itemMatcher;

    public ItemStack getItemStack() {
        return itemStack;
    }

    public String getItem() {
        return item;
    }

    public String getData() {
        return data;
    }

    @Nullable
    public ItemMatcher getItemMatcher() {
        return itemMatcher;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setItemMatcher(@Nullable ItemMatcher itemMatcher) {
        this.itemMatcher = itemMatcher;
    }
}
