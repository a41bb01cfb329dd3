// Stand-in for a ShopGUIPlus shop item (the custom API's shape): the open shape plus the item's shown name.
package net.brcdev.shopgui.shop;

import org.bukkit.inventory.ItemStack;

public class ShopItem extends net.brcdev.shopgui.shop.item.ShopItem {

    public ShopItem(Shop shop, String id, ItemStack item, double buyPrice, double sellPrice) {
        super(shop, id, item, buyPrice, sellPrice);
    }

    /** The item's display name, else its material name in lower case with spaces. */
    public String getItemStackName() {
        ItemStack item = getItem();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            return item.getItemMeta().getDisplayName();
        }
        return item.getType().name().toLowerCase().replace('_', ' ');
    }
}
