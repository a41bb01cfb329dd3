/*
 * Handles placing a named enchant book from the cursor onto an occupied inventory slot. It checks
 * for the swap action, a known member, a non-null inventory, cursor and clicked item, an accepted
 * material and a display name. It then resolves the enchant from the book and passes everything,
 * including the event, to the inherited handleBookApply.
 */
package net.syneren.common.customenchant.listeners;

import net.syneren.common.Core;
import net.syneren.common.customenchant.AbstractBookApply;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.member.Members;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BookApply extends AbstractBookApply implements Listener {
    @EventHandler(ignoreCancelled = true)
    public void addEnchantment(InventoryClickEvent e) {
        // Only a swap with cursor means the cursor item was dropped onto an occupied slot. Any
        // other click is left untouched.
        if (e.getAction() != InventoryAction.SWAP_WITH_CURSOR) {
            return;
        }
        Inventory inv = e.getInventory();

        EnchantMember member = Members.getMember(e.getWhoClicked(), EnchantMember.class);
        if (member == null) {
            return;
        }
        ItemStack book = e.getCursor();
        ItemStack itemToBeEnchanted = e.getCurrentItem();
        if (inv == null || book == null || itemToBeEnchanted == null) {
            return;
        }

        // The material check uses the item handler's accepted list, which by default is book and
        // enchanted book.
        if (!Core.getEnchantHandler().getItemHandler().isEnchantItem(book.getType())) {
            return;
        }
        if (!book.hasItemMeta() || !book.getItemMeta().hasDisplayName()) {
            return;
        }
        GrizzlyEnchant enchant = CECommon.getFromBook(book);

        handleBookApply(enchant, member, book, itemToBeEnchanted, e);
    }
}
