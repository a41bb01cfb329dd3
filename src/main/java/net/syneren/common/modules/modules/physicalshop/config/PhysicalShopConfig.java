/*
 * Supplies default config values for the physical shop module: navigation items, lore templates,
 * one sample shop and the player messages. Each of the first three groups is added only when its
 * top-level key is missing, so a file that already has "items", "shopItemLoreFormat" or "shops"
 * gets none of that group's defaults. The messages are added without such a check.
 */
package net.syneren.common.modules.modules.physicalshop.config;

import java.util.Arrays;
import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class PhysicalShopConfig extends ModuleConfig {
    public PhysicalShopConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {

        if (!file.contains("items")) {
            addItemToFile("items.goBack", new ItemBuilder(Material.ARROW).setName("&fBack to shop").addLoreLine("&8Click here to return to the main menu").toConfigItem());
            // Stored beside the goBack item, so that entry carries a one-element command list
            // holding "shop".
            file.addDefault("items.goBack.commands", Collections.singletonList("shop"));
            addItemToFile("items.nextPage", new ItemBuilder(Material.ARROW).setName("&fNext page ->").toConfigItem());
            addItemToFile("items.previousPage", new ItemBuilder(Material.ARROW).setName("&f<- Previous page").toConfigItem());
        }

        if (!file.contains("shopItemLoreFormat")) {
            // These keys become the lore types that PhysicalShopSettings loads and
            // PhysicalShopModule.getItemLore returns. %buy% and %sell% are left here as literal
            // text.
            file.addDefault("shopItemLoreFormat.item", Arrays.asList(
                    "",
                    "   &e&l* &fBuy Price: &e%buy%/ea",
                    "   &e&l* &fSell Price: &e%sell%/ea",
                    "",
                    "&7\"Use middle mouse button to sell all.\""));
            file.addDefault("shopItemLoreFormat.itemBuyGUI", Arrays.asList(
                    "",
                    "   &e&l* &fBuy Price: &e%buy%/ea",
                    ""));
            file.addDefault("shopItemLoreFormat.itemSellGUI", Arrays.asList(
                    "",
                    "   &e&l* &fSell Price: &e%sell%",
                    ""));
        }

        if (!file.contains("shops")) {
            // Traced through PhysicalShopModule.loadConfig, this gives one shop named "Shop -
            // Special" with open command "specialshop". Its item "1" is an emerald bought for 5 of
            // the Special Diamond buyItem, with sellPrice 0 and no trade section.
            file.addDefault("shops.special.name", "Shop - Special");
            file.addDefault("shops.special.open-command", "specialshop");
            addItemToFile("shops.special.items.1.item", new ItemBuilder(Material.EMERALD).setName("&aExpensive Emerald").addLoreLine("&7Bought with Special Diamonds!").toConfigItem());
            file.addDefault("shops.special.items.1.buyPrice", 5);
            addItemToFile("shops.special.items.1.buyItem", new ItemBuilder(Material.DIAMOND).setName("&bSpecial Diamond").toConfigItem());
            file.addDefault("shops.special.items.1.sellPrice", 0);
        }

        addMessage("not-for-buy", "&e► You can not purchase this item.");
        addMessage("not-for-sell", "&e► You can not sell this item.");
        addMessage("sell-not-enough", "&e► You do not have any items to sell here.");
        addMessage("buy-not-enough", "&e► You do not have the required items to buy this item.");
        // {1} and {2} are positional placeholders inside the message text.
        addMessage("buy-bought", "&e► You bought {1} &ffor &e{2}&e.");
        addMessage("sell-sold", "&e► You sold {1} &ffor &e{2}&e.");
    }
}
