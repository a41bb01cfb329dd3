/*
 * Contract for item and price lookups against a shop plugin; isHooked defaults to true, so only
 * implementations that override it report themselves unavailable.
 */
package net.raldenix.grizzly.compatibility.shopguiplus;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface IShopAPIHook {

    default boolean isHooked() {
        return true;
    }

    List<IShopItem> getItemsForShop(String shopName);

    List<IShopItem> getAllShopItems();

    double getItemStackPriceBuy(Player player, ItemStack itemStack);

}
