/*
 * Non-cancellable Bukkit event carrying only a member. It extends Event directly instead of
 * MemberEvent, so its getMember is a plain accessor over its own final field.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberDrugsSupplyFinished extends Event {

    private final static HandlerList handlerList = new HandlerList();
    private final Member member;

    public MemberDrugsSupplyFinished(final Member member) {

        this.member = member;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }
}
