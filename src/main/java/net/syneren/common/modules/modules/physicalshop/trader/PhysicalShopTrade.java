/*
 * Holds a shop's trade setup: the shop, how many items it offers per day and its slot numbers,
 * with the slots also exposed as an unboxed array or as a list copy.
 */
package net.syneren.common.modules.modules.physicalshop.trader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.modules.modules.physicalshop.model.PhysicalShop;

public class PhysicalShopTrade {
    private final PhysicalShop shop;
    private final int dailyItems;
    private final Integer[] slots;

    /**
     * Unboxes each slot; a null element throws NullPointerException.
     */
    public int[] getSlotAsPrimitiveArray() {
        int[] parsed = new int[slots.length];
        for (int i = 0; i < slots.length; i++) {
            parsed[i] = slots[i];
        }
        return parsed;
    }

    /**
     * Returns a separate modifiable list, so changes to it leave the slots untouched.
     */
    public List<Integer> getSlotAsList() {
        return new ArrayList<>(Arrays.asList(slots));
    }

    /**
     * Stores the given array itself, so later writes to it by the caller show up here.
     */
    public PhysicalShopTrade(PhysicalShop shop, int dailyItems, Integer[] slots) {
        this.shop = shop;
        this.dailyItems = dailyItems;
        this.slots = slots;
    }

    public PhysicalShop getShop() {
        return shop;
    }

    public int getDailyItems() {
        return dailyItems;
    }

    /**
     * Returns the stored array itself, not a copy, so writes to it change this trade.
     */
    public Integer[] getSlots() {
        return slots;
    }
}
