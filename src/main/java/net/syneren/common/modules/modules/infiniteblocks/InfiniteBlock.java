/*
 * Immutable entry for one configured infinite block: the config key it was loaded under, the icon
 * item that players hold and place, and the shop item whose buy price is charged for a place.
 */
package net.syneren.common.modules.modules.infiniteblocks;

import org.bukkit.inventory.ItemStack;

public class InfiniteBlock {

    private final String key;
    private final ItemStack icon;
    private final ItemStack shopItem;

    public InfiniteBlock(String key, ItemStack icon, ItemStack shopItem) {
        this.key = key;
        this.icon = icon;
        this.shopItem = shopItem;
    }

    public String getKey() {
        return key;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public ItemStack getShopItem() {
        return shopItem;
    }
}
