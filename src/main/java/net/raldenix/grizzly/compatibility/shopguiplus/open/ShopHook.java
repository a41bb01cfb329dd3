/*
 * Performs the same adaptation against the API variant whose ShopItem lives in the shop.item
 * package and whose shop manager returns the shops as a directly iterable collection. Each shop's
 * items are wrapped in this package's ShopItemWrapper. Buy prices ignore the player argument and
 * depend on the item stack alone.
 */
package net.raldenix.grizzly.compatibility.shopguiplus.open;

import java.util.ArrayList;
import java.util.List;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.brcdev.shopgui.ShopGuiPlusApi;
import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.item.ShopItem;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopAPIHook;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopItem;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopHook implements IShopAPIHook {

    @Override
    public List<IShopItem> getItemsForShop(String shopName) {
        Shop shop = ShopGuiPlusApi.getShop(shopName);
        // Throws instead of returning an empty list, and getAllShopItems lets the exception
        // propagate.
        if (shop == null) {
            throw new NullPointerException("No valid shop found with the name: " + shopName);
        }

        List<ShopItem> items = shop.getShopItems();
        List<IShopItem> shopItems = new ArrayList<>(items.size());
        for (ShopItem item : items) {
            shopItems.add(new ShopItemWrapper(shop, item));
        }

        return shopItems;
    }

    @Override
    public List<IShopItem> getAllShopItems() {
        List<IShopItem> shopItems = new ArrayList<>();
        // Each shop is looked up again by its id inside getItemsForShop.
        for (Shop shop : ShopGuiPlugin.getInstance().getShopManager().getShops()) {
            shopItems.addAll(getItemsForShop(shop.getId()));
        }
        return shopItems;
    }

    @Override
    public double getItemStackPriceBuy(Player player, ItemStack itemStack) {
        // This overload takes no player and declares no checked exception, so nothing is caught
        // here.
        return ShopGuiPlusApi.getItemStackPriceBuy(itemStack);
    }

}
