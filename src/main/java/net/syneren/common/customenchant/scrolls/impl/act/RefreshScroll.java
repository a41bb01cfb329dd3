/*
 * Rerolls the two chance lines of an enchantment book: it finds the lore lines the configured
 * CEChance marks as success and destroy, then overwrites each with a fresh random rate. The scroll
 * is consumed only when both lines exist; otherwise the member gets an error message and false is
 * returned, though the click stays cancelled.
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

public class RefreshScroll extends AbstractActScroll {

    public RefreshScroll() {
        super("Refresh", "refresh");
        registerScrolls(Arrays.asList(Material.BOOK, Material.ENCHANTED_BOOK, Material.MAGMA_CREAM, Material.EMERALD));
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        if (Core.getType() == ServerType.PIKA) {
            // A server whose name matches this string, ignoring case, gets a clock instead of an
            // emerald.
            if (Core.getInstance().getServerName().equalsIgnoreCase("OpSkyBlock"))
                return new ItemBuilder(XMaterial.CLOCK.parseMaterial())
                        .setName("&6&lRefresh Token");

            return new ItemBuilder(Material.EMERALD)
                    .setName("&a&lRefresh Token");
        } else {
            return new ItemBuilder(XMaterial.CYAN_DYE.parseItem()).setName("&3&lRefresh Scroll");
        }
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event) {
        if (CECommon.isEnchantmentItem(item)) {
            event.setCancelled(true);
            CEChance ceChance = Core.getEnchantHandler().getCeChance();
            // -1 marks a line not yet seen; when several lines carry the same prefix the last one
            // wins, e.g. success lines at 1 and 4 give success = 4.
            int success = -1;
            int destroy = -1;
            int lore = 0;
            if (item.hasItemMeta() && item.getItemMeta().hasLore()) {
                for (String s : item.getItemMeta().getLore()) {
                    if (ceChance.isSuccessPrefix(s))
                        success = lore;

                    if (ceChance.isDestroyPrefix(s))
                        destroy = lore;

                    // lore counts every line, matched or not, so it stays the index of the current
                    // line.
                    lore++;
                }
            }

            if (success != -1 && destroy != -1) {
                event.setCursor(Item.removeItem(event.getCursor()));

                ItemMeta meta = item.getItemMeta();
                // The indexes found above still point at the right lines because the lore is read
                // again with no change in between.
                List<String> lores = item.getItemMeta().getLore();

                // Each line gets its own independent random rate.
                lores.set(success, Util.color(ceChance.getSuccessDisplay(String.valueOf(CECommon.getRandomRate()))));
                lores.set(destroy, Util.color(ceChance.getDestroyDisplay(String.valueOf(CECommon.getRandomRate()))));

                meta.setLore(lores);
                item.setItemMeta(meta);
                // Refreshes the client view after the clicked stack was changed in place.
                member.updateInventory();

                return true;
            } else {
                member.msg("&c&l(!)&c Could not apply this scroll.");
                return false;
            }
        }
        return false;
    }
}
