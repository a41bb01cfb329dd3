package net.syneren.common.modules.modules.chestshop.browse;

import com.Acrobot.ChestShop.Events.TransactionEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Groups advertised shop entries under one display item; the list starts empty and is filled by
 * callers through getItems().
 */
public class ChestShopCategory {

    private final ItemStack itemStack;
    private final List<ChestShopItem> items = new ArrayList<>();

    /**
     * Construct a new category.
     *
     * @param itemStack ItemStack.
     */
    public ChestShopCategory(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    /**
     * Get amounts on how many shops are being advertised.
     *
     * @return amounts.
     */
    public int getShopAmounts() {
        // Counts every entry regardless of transaction type, so it equals the buy count plus the
        // sell count only when every entry is BUY or SELL.
        return items.size();
    }

    /**
     * Get amounts based on transaction type.
     *
     * @param type Type
     * @return amounts.
     */
    public int getShopAmounts(TransactionEvent.TransactionType type) {
        return getShops(type).size();
    }

    /**
     * Get list of shops based on transaction type.
     *
     * @param type Transaction type.
     * @return list.
     */
    public List<ChestShopItem> getShops(TransactionEvent.TransactionType type) {
        // Builds a new list on each call, so callers may change the result without touching the
        // category; an empty category gives an empty list.
        List<ChestShopItem> items = new ArrayList<>();

        for (ChestShopItem item : this.items) {
            if (item.getType() == type) {
                items.add(item);
            }
        }

        return items;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public List<ChestShopItem> getItems() {
        // Returns the live list, not a copy; adding to it changes the totals shown in the browse
        // menus.
        return items;
    }

}
