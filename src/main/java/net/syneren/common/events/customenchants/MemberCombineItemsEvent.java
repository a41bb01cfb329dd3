/*
 * Non-cancellable event carrying an enchant member, two source items, a resulting item and a cost.
 * All five values are final and only read back, so listeners can observe the combination but
 * cannot change its result through this event.
 */
package net.syneren.common.events.customenchants;

import net.syneren.common.customenchant.EnchantMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class MemberCombineItemsEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final EnchantMember member;
    private final ItemStack newItem;
    private final ItemStack item1;
    private final ItemStack item2;
    /**
     * Plain int with no unit or range enforced here; any value, zero or negative included, is
     * passed through as given.
     */
    private final int cost;

    public MemberCombineItemsEvent(EnchantMember member, ItemStack newItem, ItemStack item1, ItemStack item2, int cost) {
        this.member = member;
        this.newItem = newItem;
        this.item1 = item1;
        this.item2 = item2;
        this.cost = cost;
    }

    public EnchantMember getMember() {
        return member;
    }

    public ItemStack getNewItem() {
        return newItem;
    }

    public ItemStack getItem1() {
        return item1;
    }

    public ItemStack getItem2() {
        return item2;
    }

    public int getCost() {
        return cost;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
