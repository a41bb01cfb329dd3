/*
 * Bukkit listener that turns clicking an enchanted book onto an item into enchanting that item,
 * and tags plain books put on an enchanting table. On a swap-with-cursor click while holding an
 * enchanted book, it runs the module's check hook, then canEnchantWithBook, then enchantWithBook,
 * and clears the cursor only when the book has been used up. For table enchants it reads the item
 * in slot 0 and either refuses the enchant or adds a lore line to the book.
 */
package net.syneren.common.modules.modules.click2enchant;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.LoreUtil;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class Click2EnchantListener implements Listener {

    private Click2Enchant module;

    public Click2EnchantListener(Click2Enchant module) {
        this.module = module;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Member member = Members.getMember(e.getWhoClicked());
        if (member == null) return;
        ItemStack itemOnCursor = e.getCursor();
        ItemStack itemInteractedWith = e.getCurrentItem();

        // Only SWAP_WITH_CURSOR with an enchanted book on the cursor is handled; every other click
        // passes through untouched.
        if (e.getAction().equals(InventoryAction.SWAP_WITH_CURSOR) && itemOnCursor.getType() == Material.ENCHANTED_BOOK) {
            module.debug(() -> "ENCHANTED_BOOK");
            if (!module.getChecks().canWeEnchantThisItem(itemInteractedWith)) return;

            if (module.canEnchantWithBook(itemOnCursor, itemInteractedWith)) {
                module.debug(() -> "canEnchantWithBook");
                if (module.enchantWithBook(member, itemOnCursor, itemInteractedWith, e)) {
                    module.debug(() -> "enchantWithBook");
                    // Cancelling keeps the swap from happening; the emptied book is then removed
                    // from the cursor. A book that still holds enchantments stays on the cursor.
                    e.setCancelled(true);
                    member.setItemOnCursor(null);
                }
            }
        }
    }

    @EventHandler
    public void onEnchantBook(EnchantItemEvent e) {
        Member member = Members.getMember(e.getEnchanter());
        if (member == null) return;

        ItemStack book = e.getInventory().getItem(0);
        if (book == null) return;
        // A plain book that already carries the tag lore is refused here. An untagged plain book
        // gets the lore added below, so a later table enchant of a book with that lore is
        // cancelled.
        if (book.getType() == Material.BOOK && book.hasItemMeta() && book.getItemMeta().hasLore() && book.getItemMeta().getLore().contains(Util.color("&7Place book on item to enchant."))) {
            e.setCancelled(true);
            member.msg("&c&l(!)&c You cannot enchant a book that is already enchanted.");
            return;
        } else if (book.getType() == Material.BOOK) {
            LoreUtil.addLore(book, "&7Place book on item to enchant.");
        }
    }

}
