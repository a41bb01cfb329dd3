/*
 * Bukkit custom event that carries a member, a minion and the item stacks collected from that
 * minion. One static HandlerList backs both getHandlers and getHandlerList, because Bukkit's event
 * system needs both. getItems returns the same list object the constructor received, not a copy.
 */
package net.syneren.common.modules.modules.minions.events;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minions.Minion;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class MemberCollectMinionItemsEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final Minion minion;
    private final List<ItemStack> items;

    public MemberCollectMinionItemsEvent(Member member, Minion minion, List<ItemStack> items) {
        this.member = member;
        this.minion = minion;
        this.items = items;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public Minion getMinion() {
        return minion;
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
