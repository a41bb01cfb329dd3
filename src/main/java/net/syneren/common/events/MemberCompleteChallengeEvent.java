/*
 * Member event with no payload beyond the member from MemberEvent and the static handler list
 * Bukkit requires; it cannot be cancelled.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.HandlerList;

public class MemberCompleteChallengeEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    public MemberCompleteChallengeEvent(final Member member) {
        super(member);
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
