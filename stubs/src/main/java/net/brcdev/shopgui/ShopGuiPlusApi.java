// Stand-in for ShopGUIPlus' static API.
package net.brcdev.shopgui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import net.brcdev.shopgui.api.exception.PlayerDataNotLoadedException;
import net.brcdev.shopgui.exception.api.ExternalSpawnerProviderNameConflictException;
import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.item.ShopItem;
import net.brcdev.shopgui.spawner.external.provider.ExternalSpawnerProvider;

public class ShopGuiPlusApi {

    private static final Map<String, ExternalSpawnerProvider> SPAWNER_PROVIDERS = new ConcurrentHashMap<>();

    public static Shop getShop(String id) {
        return ShopGuiPlugin.getInstance().getShopManager().getShopById(id);
    }

    /** The buy price of one of this item in the first shop that sells it, -1 when none does. */
    public static double getItemStackPriceBuy(ItemStack itemStack) {
        for (Shop shop : ShopGuiPlugin.getInstance().getShopManager().getShops()) {
            for (ShopItem item : shop.<ShopItem>getShopItems()) {
                if (item.getItem().isSimilar(itemStack)) {
                    return item.getBuyPrice() / item.getItem().getAmount() * itemStack.getAmount();
                }
            }
        }
        return -1;
    }

    public static double getItemStackPriceBuy(Player player, ItemStack itemStack) throws PlayerDataNotLoadedException {
        if (!ShopGuiPlugin.getInstance().getPlayerManager().isPlayerLoaded(player)) {
            throw new PlayerDataNotLoadedException(player);
        }
        // Only the loaded check uses the player here, unlike ShopGUIPlus, which also applies that
        // player's price modifiers.
        return getItemStackPriceBuy(itemStack);
    }

    public static void registerSpawnerProvider(ExternalSpawnerProvider provider) throws ExternalSpawnerProviderNameConflictException {
        if (SPAWNER_PROVIDERS.putIfAbsent(provider.getName(), provider) != null) {
            throw new ExternalSpawnerProviderNameConflictException(provider.getName());
        }
    }
}
