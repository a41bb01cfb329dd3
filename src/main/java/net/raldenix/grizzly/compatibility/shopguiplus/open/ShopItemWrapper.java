/*
 * Wraps a native shop item with its shop and forwards the IShopItem getters to the native item.
 * getItemStackName always returns null in this variant, so callers that use the name have to
 * handle null.
 */
package net.raldenix.grizzly.compatibility.shopguiplus.open;

import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.item.ShopItem;
import net.raldenix.grizzly.compatibility.shopguiplus.IShop;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopItem;

import org.bukkit.inventory.ItemStack;

public class ShopItemWrapper implements IShopItem {

    private final Shop shop;
    private final ShopItem shopItem;

    public ShopItemWrapper(Shop shop, ShopItem shopItem) {
        this.shop = shop;
        this.shopItem = shopItem;
    }

    @Override
    public ItemStack getItemStack() {
        return shopItem.getItem();
    }

    @Override
    public double getBuyPrice() {
        return shopItem.getBuyPrice();
    }

    @Override
    public double getSellPrice() {
        return shopItem.getSellPrice();
    }

    @Override
    public String getItemStackName() {
        return null;
    }

    @Override
    public String getId() {
        return shopItem.getId();
    }

    @Override
    public IShop getShop() {
        // Each call builds a fresh ShopWrapper over the stored shop.
        return new ShopWrapper(shop);
    }

}
