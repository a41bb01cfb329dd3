/*
 * Fallback hook that reports itself unavailable and answers every query with empty lists or a zero
 * price.
 */
package net.raldenix.grizzly.compatibility.shopguiplus;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopHook implements IShopAPIHook {

    @Override
    public boolean isHooked() {
        return false;
    }

    @Override
    public List<IShopItem> getItemsForShop(String shop) {
        // Collections.emptyList is immutable, so callers must not add to the returned list.
        return Collections.emptyList();
    }

    @Override
    public List<IShopItem> getAllShopItems() {
        return Collections.emptyList();
    }

    @Override
    public double getItemStackPriceBuy(Player player, ItemStack itemStack) {
        // Zero is also what the custom hook returns when a player's data is not loaded, so a zero
        // price alone does not tell these cases apart.
        return 0;
    }

}
