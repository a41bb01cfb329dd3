/*
 * Member event reporting a count of PvP points. The value is final and set only in the
 * constructor, and without Cancellable, listeners can only observe it.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.HandlerList;

public class MemberCollectPvPPointsEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    private final int points;

    public MemberCollectPvPPointsEvent(final Member member, final int points) {
        super(member);

        this.points = points;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public int getPoints() {
        return points;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
