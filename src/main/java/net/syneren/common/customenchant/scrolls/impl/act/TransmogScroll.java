/*
 * Rewrites an item's lore so its enchantment lines are rebuilt in sorted order with levels capped,
 * then restores other lore through the scroll handler. The scroll is consumed and the click
 * cancelled before any check, and true is always returned.
 */
package net.syneren.common.customenchant.scrolls.impl.act;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.CustomEnchant;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.EnchantsMap;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.customenchant.GrizzlyVanillaEnchant;
import net.syneren.common.customenchant.scrolls.AbstractActScroll;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.LoreUtil;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TransmogScroll extends AbstractActScroll {

    public TransmogScroll() {
        super("Transmog");
        registerScrolls(Item.isAll());
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        return new ItemBuilder(XMaterial.LIGHT_BLUE_DYE.parseItem()).setName("&b&lTransmog Scroll");
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event) {
        event.setCancelled(true);
        event.setCursor(Item.removeItem(event.getCursor()));

        EnchantsMap enchantsMap = CECommon.getItemEnchantmentsAndLevel(item);
        ItemMeta meta = item.getItemMeta();
        // Enchant lines are appended after whatever LoreUtil.getNewLoreWithNoLorePriorities keeps
        // from the current lore.
        List<String> newLore = new ArrayList<>(LoreUtil.getNewLoreWithNoLorePriorities(item.getItemMeta().getLore()));
        Set<GrizzlyEnchant> grizzlyEnchants = enchantsMap.keySet();
        List<GrizzlyEnchant> enchants = new LinkedList<>(grizzlyEnchants);

        // Vanilla enchants go first; custom enchants follow by tier id from highest to lowest,
        // e.g. tier ids 1, 3, 2 come out as 3, 2, 1. Other pairs compare equal, and List.sort is
        // stable, so they keep the map's order.
        enchants.sort((lhs, rhs) -> {
            if (rhs instanceof GrizzlyVanillaEnchant) {
                return 1;
            } else if (lhs instanceof GrizzlyVanillaEnchant) {
                return -1;
            } else if (rhs instanceof CustomEnchant && lhs instanceof CustomEnchant) {
                CustomEnchant rhsEnch = (CustomEnchant) rhs, lhsEnch = (CustomEnchant) lhs;
                if (rhsEnch.getTier().getId() > lhsEnch.getTier().getId()) {
                    return 1;
                } else if (lhsEnch.getTier().getId() > rhsEnch.getTier().getId()) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        });

        for (GrizzlyEnchant en : enchants) {
            Integer lvl = enchantsMap.get(en);
            if (lvl == null) continue;

            // Vanilla levels are capped at the combine limit, others at their max level: level 7
            // with a max of 5 is written as 5.
            if (en instanceof GrizzlyVanillaEnchant) {
                GrizzlyVanillaEnchant vanillaEnchant = (GrizzlyVanillaEnchant) en;
                if (lvl > vanillaEnchant.getMaxCombineLevel()) {
                    lvl = vanillaEnchant.getMaxCombineLevel();
                }
            } else {
                if (lvl > en.getMaxLevel()) {
                    lvl = en.getMaxLevel();
                }
            }

            newLore.add(en.getEnchantLore(lvl));
        }

        // The handler gets the original item, whose meta has not been replaced yet, together with
        // the list being built.
        if (item.hasItemMeta() && item.getItemMeta().hasLore())
            Core.getEnchantHandler().getScrollHandler().copyToNewLore(item, newLore);

        // meta was read before the lore was rebuilt; setting it back replaces the whole lore.
        meta.setLore(newLore);
        item.setItemMeta(meta);
        member.updateInventory();
        return true;
    }
}
