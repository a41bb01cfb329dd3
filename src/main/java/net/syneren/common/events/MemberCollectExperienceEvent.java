/*
 * Member event recording an experience amount. The amount is an unvalidated final int fixed at
 * construction, and the event cannot be cancelled.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.HandlerList;

public class MemberCollectExperienceEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();
    private final int exp;

    public MemberCollectExperienceEvent(Member member, int exp) {
        super(member);

        this.exp = exp;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public int getExp() {
        return exp;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
