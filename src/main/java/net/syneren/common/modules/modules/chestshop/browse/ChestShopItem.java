/*
 * Holds one advertised shop offer: the owner's name, the traded item, the price, the backing shop
 * and the transaction type. Every field is final and set once in the constructor.
 * ChestShopCategory groups these offers and counts them by type, and the browse menus read them to
 * build entries and to teleport to the shop.
 */
package net.syneren.common.modules.modules.chestshop.browse;

import com.Acrobot.ChestShop.Events.TransactionEvent;

import java.math.BigDecimal;

import net.syneren.common.modules.modules.chestshop.SynerenChestShop;

import org.bukkit.inventory.ItemStack;

public class ChestShopItem {

    private final String owner;
    private final ItemStack itemStack;
    private final BigDecimal price;
    private final SynerenChestShop shop;
    /**
     * BUY drives the "Buy" label and the buying count, and every other type is shown as selling in
     * the item menu.
     */
    private final TransactionEvent.TransactionType type;

    /**
     * Construct a new shop item.
     *
     * @param owner     Owner's name.
     * @param itemStack Itemstack of the shop.
     * @param price     Price of the shop package.
     */
    public ChestShopItem(String owner, ItemStack itemStack, BigDecimal price, SynerenChestShop shop, TransactionEvent.TransactionType type) {
        this.owner = owner;
        this.itemStack = itemStack;
        this.price = price;
        this.shop = shop;
        this.type = type;
    }

    public String getOwner() {
        return owner;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public SynerenChestShop getShop() {
        return shop;
    }

    public TransactionEvent.TransactionType getType() {
        return type;
    }

}
