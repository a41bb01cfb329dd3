/*
 * Sets the destroy chance of an enchantment book to zero: it finds the lore line starting with the
 * configured destroy prefix and overwrites it with the destroy display for 0. The scroll on the
 * cursor is taken as soon as the clicked item is an enchantment item, and true is then returned.
 */
package net.syneren.common.customenchant.scrolls.impl.act;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.config.CEChance;
import net.syneren.common.customenchant.scrolls.AbstractActScroll;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UnbreakableScroll extends AbstractActScroll {

    public UnbreakableScroll() {
        super("Unbreakable", "unbreakable");
        registerScrolls(Arrays.asList(Material.BOOK, Material.ENCHANTED_BOOK));
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        // The scroll item's material and name depend on the server type from Core.getType().
        if (Core.getType() == ServerType.PIKA) {
            return new ItemBuilder(Material.GOLD_INGOT)
                    .setName("&6&lUnbreakable Token");
        } else return new ItemBuilder(XMaterial.ORANGE_DYE.parseItem())
                .setName("&6&lUnbreakable Scroll");
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event){
        if (CECommon.isEnchantmentItem(item)) {
            event.setCancelled(true);
            event.setCursor(Item.removeItem(event.getCursor()));
            CEChance ceChance = Core.getEnchantHandler().getCeChance();
            // Unlike RefreshScroll, matching uses String.startsWith on the raw prefix; when
            // several lines match, the last one's index is used.
            int destroy = 0;
            int lore = 0;
            if (item.hasItemMeta() && item.getItemMeta().hasLore()) {
                for (String s : item.getItemMeta().getLore()) {
                    if (s.startsWith(ceChance.getDestroyPrefix())) {
                        destroy = (lore);
                    }
                    lore++;
                }
            }

            ItemMeta meta = item.getItemMeta();
            List<String> lores = item.getItemMeta().getLore();
            // The rate is passed as the string "0", so the line shows a zero destroy chance.
            lores.set(destroy, Util.color(ceChance.getDestroyDisplay(String
                    .valueOf(0))));
            meta.setLore(lores);
            item.setItemMeta(meta);
            // Pushes the in-place change to the client.
            member.updateInventory();
            return true;
        }

        return false;
    }
}
