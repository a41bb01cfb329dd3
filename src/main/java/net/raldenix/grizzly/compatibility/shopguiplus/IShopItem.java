/*
 * One entry in a shop, carrying its item stack, buy and sell prices, name and id, and a link back
 * to its shop.
 */
package net.raldenix.grizzly.compatibility.shopguiplus;

import org.bukkit.inventory.ItemStack;

public interface IShopItem {

    ItemStack getItemStack();

    double getBuyPrice();

    double getSellPrice();

    String getItemStackName();

    String getId();

    IShop getShop();

}
