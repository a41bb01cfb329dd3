/*
 * Describes one shop entry: what it sells, what it costs and the lore it shows. A price of zero
 * means the item cannot be bought or sold that way. The sold item and the currency item can each
 * be set directly or looked up from a named voucher in the vouchers plugin; the lookup happens on
 * first access and the result is cached in the field.
 */
package net.syneren.common.modules.modules.physicalshop.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import net.syneren.common.modules.modules.physicalshop.PhysicalShopModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.jartex.vouchers.JartexVouchersPlugin;

import org.bukkit.inventory.ItemStack;

@Data
public class PhysicalShopItem {

    private String key;
    private int buyPrice = 0, sellPrice = 0;
    private ItemStack item, buyItem;
    /**
     * Name of a stored gem type that can make up a shortfall of buyItem when buying; null means
     * only the inventory counts.
     */
    private String buyItemFragment = null;
    /**
     * When non-empty, a purchase runs these as actions instead of giving item.
     */
    private List<String> commands;
    private String buyVoucher, itemVoucher;

    public boolean isBuyable() {
        return buyPrice > 0;
    }

    public boolean isSellable() {
        return sellPrice > 0;
    }

    public ItemStack getItem() {
        if(item == null && itemVoucher != null) {
            try {
                // A failed lookup is swallowed; item stays null, so the next call tries again.
                item = JartexVouchersPlugin.getPlugin().getVoucher(itemVoucher).getItem().clone();
            } catch (Exception e) {
                // unresolvable voucher: item stays null
            }
        }
        return item;
    }

    public ItemStack getBuyItem() {
        if(buyItem == null && buyVoucher != null) {
            // Unlike getItem, a failing voucher lookup here propagates to the caller.
            buyItem = JartexVouchersPlugin.getPlugin().getVoucher(buyVoucher).getItem().clone();
        }
        return buyItem;
    }

    public ItemStack getDisplay(PhysicalShopModule module) {
        String lore = "";
        // Picks the configured lore key from the buy and sell flags; an item that is neither
        // buyable nor sellable gets the empty key.
        if (isBuyable() && isSellable()) {
            lore = "item";
        } else if (!isBuyable() && isSellable()) {
            lore = "itemSellGUI";
        } else if (isBuyable() && !isSellable()) {
            lore = "itemBuyGUI";
        }

        List<String> itemLore = module.getItemLore(lore);
        List<String> prevLore = item.hasItemMeta() && item.getItemMeta().hasLore() ? item.getItemMeta().getLore() : new ArrayList<>();
        // Configured lore lines are appended after the item's own lore, not in place of it.
        List<String> newLore = new ArrayList<>(prevLore);

        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        // %buy% shows buyPrice units of the buy item, and %sell% shows sellPrice units of the item
        // itself.
        placeholderBuilder.append("%buy%", ItemNames.lookupWithAmount(new ItemBuilder(buyItem.clone()).setAmount(buyPrice).toItemStack()));
        placeholderBuilder.append("%sell%", ItemNames.lookupWithAmount(new ItemBuilder(item.clone()).setAmount(sellPrice).toItemStack()));

        for (String l : itemLore) {
            newLore.add(Util.placeholder(l, placeholderBuilder.getPlaceholders()));
        }
        return new ItemBuilder(item.clone()).setLore(newLore, placeholderBuilder).toItemStack();
    }
}
