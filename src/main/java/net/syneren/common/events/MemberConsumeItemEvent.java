/*
 * Member event carrying a ConsumableItem. The item is final and set by the constructor, and the
 * event is not cancellable, so listeners can react to it but cannot stop it or swap the item.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.specials.items.consumableitems.data.ConsumableItem;

import org.bukkit.event.HandlerList;

public class MemberConsumeItemEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    private final ConsumableItem item;

    public MemberConsumeItemEvent(final Member member, final ConsumableItem item) {
        super(member);

        this.item = item;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public ConsumableItem getItem() {
        return item;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
