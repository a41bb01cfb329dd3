/*
 * Bukkit custom event that pairs the member who picked up a minion with that minion. Both fields
 * are final and set once in the constructor. One static HandlerList is shared by getHandlers and
 * getHandlerList, which is how Bukkit finds listeners for this event type.
 */
package net.syneren.common.modules.modules.minions.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minions.Minion;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberPickupMinionEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final Minion minion;

    public MemberPickupMinionEvent(Member member, Minion minion) {
        this.member = member;
        this.minion = minion;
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

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
