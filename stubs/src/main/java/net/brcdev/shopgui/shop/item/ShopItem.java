// Stand-in for a ShopGUIPlus shop item (the open API's shape): the item, its buy and sell prices.
package net.brcdev.shopgui.shop.item;

import org.bukkit.inventory.ItemStack;

import net.brcdev.shopgui.shop.Shop;

public class ShopItem {

    private final Shop shop;
    private final String id;
    private final ItemStack item;
    private final double buyPrice;
    private final double sellPrice;

    public ShopItem(Shop shop, String id, ItemStack item, double buyPrice, double sellPrice) {
        this.shop = shop;
        this.id = id;
        this.item = item;
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
    }

    public Shop getShop() {
        return shop;
    }

    public String getId() {
        return id;
    }

    public ItemStack getItem() {
        return item.clone();
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }
}
