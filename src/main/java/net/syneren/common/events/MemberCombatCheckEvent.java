/*
 * Member event used as a query: listeners set flags for whether the member is in combat and
 * whether a message should be sent, and whoever fires the event can read them back.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.HandlerList;

public class MemberCombatCheckEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    /**
     * Defaults to false, so if no listener sets it the member counts as not in combat; sendMessage
     * also starts false.
     */
    private boolean inCombat = false;
    private boolean sendMessage;

    public MemberCombatCheckEvent(final Member member) {
        super(member);
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public boolean isInCombat() {
        return inCombat;
    }

    public boolean isSendMessage() {
        return sendMessage;
    }

    public void setInCombat(final boolean inCombat) {
        this.inCombat = inCombat;
    }

    public void setSendMessage(final boolean sendMessage) {
        this.sendMessage = sendMessage;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
