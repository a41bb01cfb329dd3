/*
 * Wraps a native shop item together with the shop it came from and forwards each IShopItem getter
 * to the native item. The shop is kept only so that getShop can build an IShop view over it.
 */
package net.raldenix.grizzly.compatibility.shopguiplus.custom;

import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.ShopItem;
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
        return shopItem.getItemStackName();
    }

    @Override
    public String getId() {
        return shopItem.getId();
    }

    @Override
    public IShop getShop() {
        // A new ShopWrapper is built on every call, so two calls return distinct objects over the
        // same shop.
        return new ShopWrapper(shop);
    }

}
