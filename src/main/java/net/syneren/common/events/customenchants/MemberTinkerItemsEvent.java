/*
 * Non-cancellable event carrying an enchant member and two lists of items, a left list and a right
 * list. The references are final, but the lists are not copied, so listeners can still add or
 * remove items in them.
 */
package net.syneren.common.events.customenchants;

import java.util.List;

import net.syneren.common.customenchant.EnchantMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class MemberTinkerItemsEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final EnchantMember member;
    private final List<ItemStack> leftItems;
    private final List<ItemStack> rightItems;

    public MemberTinkerItemsEvent(EnchantMember member, List<ItemStack> leftItems, List<ItemStack> rightItems) {
        this.member = member;
        this.leftItems = leftItems;
        // Either list may be empty; this class neither checks sizes nor requires the two lists to
        // match in length.
        this.rightItems = rightItems;
    }

    public EnchantMember getMember() {
        return member;
    }

    public List<ItemStack> getLeftItems() {
        return leftItems;
    }

    public List<ItemStack> getRightItems() {
        return rightItems;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
