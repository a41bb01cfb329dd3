package net.syneren.common.modules.modules.chestshop.coin;

import org.bukkit.inventory.ItemStack;

/**
 * Pairs an inventory stack carrying the "csCoin" tag with the advertise time read from that tag.
 * The stack is the one found in the inventory, so its amount can be above one.
 */
public class ChestShopCoin {

    /**
     * The time in milliseconds that this coin will advertise the shop for once used.
     */
    private final long length;
    /**
     * The given item for this coin
     * The ItemStack itself contains the NBT data
     */
    private final ItemStack itemStack;

    /**
     * Default constructor for this coin
     *
     * @param itemStack The item
     * @param length    Time to advertise
     */
    public ChestShopCoin(ItemStack itemStack, long length) {
        this.itemStack = itemStack;
        this.length = length;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public long getLength() {
        return length;
    }
}
