/*
 * Handles inventory clicks where a player swaps the cursor stack onto a slot stack. If the cursor
 * stack has a display name and the clicker has an enchant member, the first enabled scroll in the
 * handler's list that recognises the cursor stack decides the outcome. That scroll either applies
 * itself to the slot item, given the member and the event, or refuses the item; on a refusal
 * nothing happens and no later scroll is tried.
 */
package net.syneren.common.customenchant.scrolls.listener;

import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.scrolls.AbstractScroll;
import net.syneren.common.customenchant.scrolls.ScrollHandler;
import net.syneren.common.member.Members;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Applies a scroll held on the cursor to the clicked item, if the scroll accepts that item.
 */
public class ScrollListener implements Listener {

    private final ScrollHandler scrollHandler;

    public ScrollListener(ScrollHandler scrollHandler) {
        this.scrollHandler = scrollHandler;
    }

    @EventHandler(ignoreCancelled = true)
    public void onScrollApply(InventoryClickEvent e) {
        // Only a cursor item swapped onto a slot item counts as applying a scroll.
        if (e.getAction() != InventoryAction.SWAP_WITH_CURSOR) {
            return;
        }
        ItemStack scrollItem = e.getCursor();
        ItemStack item = e.getCurrentItem();
        // Both stacks must exist and the cursor stack must carry a display name, so an unnamed
        // stack is never tested against any scroll.
        if (scrollItem == null || item == null || !scrollItem.hasItemMeta() || !scrollItem.getItemMeta().hasDisplayName()) {
            return;
        }
        EnchantMember member = Members.getMember(e.getWhoClicked(), EnchantMember.class);
        if (member == null) {
            return;
        }

        // List order matters: the first enabled scroll whose isScroll matches ends the loop, so
        // two scrolls recognising the same item never both run.
        for (AbstractScroll scroll : scrollHandler.getScrollsList()) {
            if (scroll.isForceDisabled() || !scroll.isScroll(scrollItem)) {
                continue;
            }
            if (!scroll.canScrollApply(item)) {
                return;
            }
            scroll.applyScroll(member, item, e);
            return;
        }
    }
}
