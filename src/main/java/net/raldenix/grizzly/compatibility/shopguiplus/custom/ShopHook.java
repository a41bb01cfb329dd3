/*
 * Adapts the shop plugin's API to IShopAPIHook by wrapping each native shop item in this package's
 * ShopItemWrapper. getAllShopItems walks every registered shop and calls getItemsForShop with each
 * shop's id, so a lookup failure there aborts the whole scan. Buy prices are looked up for a given
 * player, and zero is returned when that player's data is not yet loaded.
 */
package net.raldenix.grizzly.compatibility.shopguiplus.custom;

import java.util.ArrayList;
import java.util.List;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.brcdev.shopgui.ShopGuiPlusApi;
import net.brcdev.shopgui.api.exception.PlayerDataNotLoadedException;
import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.ShopItem;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopAPIHook;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopItem;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopHook implements IShopAPIHook {

    @Override
    public List<IShopItem> getItemsForShop(String shopName) {
        Shop shop = ShopGuiPlusApi.getShop(shopName);
        // A missing shop is reported by throwing instead of by returning an empty list.
        if (shop == null) {
            throw new NullPointerException("No valid shop found with the name: " + shopName);
        }

        List<ShopItem> items = shop.getShopItems();
        // Sized to the source list because exactly one wrapper is added per native item.
        List<IShopItem> shopItems = new ArrayList<>(items.size());
        for (ShopItem item : items) {
            shopItems.add(new ShopItemWrapper(shop, item));
        }

        return shopItems;
    }

    @Override
    public List<IShopItem> getAllShopItems() {
        List<IShopItem> shopItems = new ArrayList<>();
        // The shop manager exposes shops as a map, so only its values are walked; each shop is
        // then looked up again by id inside getItemsForShop.
        for (Shop shop : ShopGuiPlugin.getInstance().getShopManager().getShops().values()) {
            shopItems.addAll(getItemsForShop(shop.getId()));
        }
        return shopItems;
    }

    @Override
    public double getItemStackPriceBuy(Player player, ItemStack itemStack) {
        try {
            return ShopGuiPlusApi.getItemStackPriceBuy(player, itemStack);
        } catch (PlayerDataNotLoadedException e) {
            return 0;
        }
    }

}
