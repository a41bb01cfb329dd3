// Stand-in for ShopGUIPlus' shop manager: shops from shops.yml and the buy/sell transaction.
package net.brcdev.shopgui.shop;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;

import net.brcdev.shopgui.api.ShopTransactionResultType;
import net.milkbowl.vault.economy.Economy;

public class ShopManager {

    private final Shops shops = new Shops();

    /** shops.&lt;id&gt;.name, shops.&lt;id&gt;.items.&lt;itemId&gt;.{material, data, amount, name, buyPrice, sellPrice} */
    public void load(YamlConfiguration config) {
        shops.clear();
        ConfigurationSection section = config.getConfigurationSection("shops");
        if (section == null) {
            return;
        }
        for (String shopId : section.getKeys(false)) {
            Shop shop = new Shop(shopId, ChatColor.translateAlternateColorCodes('&', section.getString(shopId + ".name", shopId)));
            ConfigurationSection items = section.getConfigurationSection(shopId + ".items");
            if (items != null) {
                for (String itemId : items.getKeys(false)) {
                    Material material = Material.matchMaterial(items.getString(itemId + ".material", "STONE"));
                    ItemStack stack = new ItemStack(material, items.getInt(itemId + ".amount", 1), (short) items.getInt(itemId + ".data", 0));
                    if (items.contains(itemId + ".name")) {
                        ItemMeta meta = stack.getItemMeta();
                        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', items.getString(itemId + ".name")));
                        stack.setItemMeta(meta);
                    }
                    shop.addShopItem(new ShopItem(shop, itemId, stack, items.getDouble(itemId + ".buyPrice", -1), items.getDouble(itemId + ".sellPrice", -1)));
                }
            }
            shops.put(shopId, shop);
        }
    }

    /** The shops; iterable as shops, or as a map by id. */
    public Shops getShops() {
        return shops;
    }

    public Shop getShopById(String id) {
        return shops.get(id);
    }

    /**
     * Buys or sells quantity units of the item for its price per unit (the configured price is for the item's stack amount),
     * paid through the economy service; then fires both shapes of the post-transaction event.
     */
    public ShopTransactionResultType transact(Player player, ShopItem item, ShopAction action, int quantity) {
        ItemStack unit = item.getItem();
        int amount = unit.getAmount() * quantity;
        unit.setAmount(1);
        double price = (action == ShopAction.BUY ? item.getBuyPrice() : item.getSellPrice()) * quantity;
        RegisteredServiceProvider<Economy> provider = Bukkit.getServicesManager().getRegistration(Economy.class);
        ShopTransactionResultType result;
        if (price < 0 || provider == null) {
            result = ShopTransactionResultType.FAILED;
        } else if (action == ShopAction.BUY) {
            if (!provider.getProvider().withdrawPlayer(player, price).transactionSuccess()) {
                result = ShopTransactionResultType.NOT_ENOUGH_MONEY;
            } else {
                ItemStack give = unit.clone();
                give.setAmount(amount);
                player.getInventory().addItem(give);
                result = ShopTransactionResultType.SUCCESS;
            }
        } else if (!player.getInventory().containsAtLeast(unit, amount)) {
            result = ShopTransactionResultType.NOT_ENOUGH_ITEMS;
        } else {
            ItemStack take = unit.clone();
            take.setAmount(amount);
            player.getInventory().removeItem(take);
            provider.getProvider().depositPlayer(player, price);
            result = ShopTransactionResultType.SUCCESS;
        }
        Bukkit.getPluginManager().callEvent(new net.brcdev.shopgui.event.ShopPostTransactionEvent(
                new ShopTransactionResult(player, item, action, amount, price, ShopTransactionResult.ShopTransactionResultType.valueOf(result.name()))));
        Bukkit.getPluginManager().callEvent(new net.brcdev.shopgui.api.event.ShopPostTransactionEvent(
                new net.brcdev.shopgui.api.ShopTransactionResult(player, item, action, amount, price, result)));
        return result;
    }

    public enum ShopAction {
        BUY,
        SELL,
        SELL_ALL
    }

    /** Shops by id that also iterate as shops. */
    public static class Shops extends LinkedHashMap<String, Shop> implements Iterable<Shop> {

        @Override
        public Iterator<Shop> iterator() {
            return values().iterator();
        }
    }
}
