/*
 * Applies vanilla enchanted books through the plugin's GrizzlyVanillaEnchant wrappers when a book
 * is dropped onto an item. The click handler turns the cursor book's stored enchantments into
 * wrapper-to-level pairs and applies each one. Each apply checks that the item is accepted, the
 * enchant limit and the levels, removes old lore lines for that enchant, clears the cursor,
 * enchants the item and writes it back to the slot. Player messages are looked up by key through
 * the injected EnchantHandler.
 */
package net.syneren.common.customenchant.listeners;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import net.syneren.common.Core;
import net.syneren.common.customenchant.EnchantHandler;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyVanillaEnchant;
import net.syneren.common.customenchant.config.EnchantLimit;
import net.syneren.common.member.Members;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

@RequiredArgsConstructor
public class DefaultMinecraftBookApply implements Listener {

    private final EnchantHandler enchantHandler;

    /**
     * LOW priority runs this listener before listeners at NORMAL priority on the same click.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onInventoryClick(InventoryClickEvent e) {
        if (e.getAction() != InventoryAction.SWAP_WITH_CURSOR) return;
        EnchantMember member = Members.getMember(e.getWhoClicked(), EnchantMember.class);
        if (member == null) {
            return;
        }
        ItemStack enchantBook = e.getCursor(); // Book
        ItemStack item = e.getCurrentItem(); // Item to enchant.
        if (!e.getAction().equals(InventoryAction.SWAP_WITH_CURSOR) || enchantBook.getType() != Material.ENCHANTED_BOOK) {
            return;
        }
        Map<GrizzlyVanillaEnchant, Integer> enchants = convertToCustomEnchants(enchantBook);
        // Books holding no enchantment that has a wrapper leave the event alone, so the normal
        // swap goes ahead.
        if (enchants.isEmpty()) return; // If there are no custom enchants just ignore it

        // The map is a HashMap, so with several stored enchants the apply order is not fixed. Each
        // call sees the item as left by the previous one.
        for (Map.Entry<GrizzlyVanillaEnchant, Integer> entry : enchants.entrySet()) {
            enchantItem(member, item, entry.getKey(), entry.getValue(), e);
        }
    }

    private void enchantItem(EnchantMember member, ItemStack item, GrizzlyVanillaEnchant enchant, int bookLvl, InventoryClickEvent e) {
        // Items this wrapper does not accept return before cancelling, so the event is not stopped
        // on their account.
        if (!enchant.acceptsItem(item)) return;
        // From here on the vanilla swap is suppressed even if a later check refuses the apply.
        e.setCancelled(true);
        if (EnchantLimit.enchantmentLimit(item)) {
            enchantHandler.msg(member, "max-enchants");
            return;
        }
        int itemLvl = enchant.getLevel(item);
        // Equal levels pass, so an item at level 3 takes a level 3 book again. An item at level 4
        // refuses a level 3 book.
        if (itemLvl > bookLvl) {
            enchantHandler.msg(member, "already-higher");
            return;
        }

        if (item.getItemMeta().hasLore() && enchant.hasEnchantment(item)) {
            if (enchant.getMaxLevel() < itemLvl) {
                enchantHandler.msg(member, "not-high-enough");
                return;
            }
            // The lore is rebuilt without the old lines for this enchant, recoloring each kept
            // line. The enchant call below can then add the book's level without the old entry
            // staying in the lore.
            List<String> newLore = new ArrayList<>();
            ItemMeta newMeta = item.getItemMeta();
            for (String line : item.getItemMeta().getLore()) {
                if (!enchant.containsEnchantment(line)) newLore.add(Util.color(line));
            }
            newMeta.setLore(newLore);
            item.setItemMeta(newMeta);
        }
        // The book is taken off the cursor before enchanting. setCurrentItem then writes the
        // changed stack back into the clicked slot.
        member.setItemOnCursor(Item.AIR);
        enchant.enchant(bookLvl, item);
        e.setCurrentItem(item);
        enchantHandler.msg(member, "item-accepted");
        member.playSound(XSound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
    }

    private Map<GrizzlyVanillaEnchant, Integer> convertToCustomEnchants(ItemStack enchantmentBook) {
        Map<GrizzlyVanillaEnchant, Integer> map = Maps.newHashMap();
        ItemMeta itemMeta = enchantmentBook.getItemMeta();
        if (!(itemMeta instanceof EnchantmentStorageMeta)) return map;
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) itemMeta;
        // Each stored enchantment is compared with every registered vanilla wrapper. Any wrapper
        // whose enchantment matches gets the book's stored level.
        for (Enchantment enchantment : meta.getStoredEnchants().keySet()) {
            for (GrizzlyVanillaEnchant enchant : Core.getEnchantHandler().getEnchants(GrizzlyVanillaEnchant.class)){
                if (enchant.getEnchantment().equals(enchantment)) {
                    map.put(enchant, meta.getStoredEnchantLevel(enchantment));
                }
            }
        }
        return map;
    }
}
