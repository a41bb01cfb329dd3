/*
 * Defines a Bukkit event that carries a member and a count of competition points. Every instance
 * shares one static handler list, which both getHandlers and getHandlerList return, as Bukkit's
 * event registration expects.
 */
package net.syneren.common.modules.modules.competitions.events;

import net.syneren.common.events.MemberEvent;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.HandlerList;

public class MemberAddCompetitionPointEvent extends MemberEvent {
    private static final HandlerList handlerList = new HandlerList();
    private final long points;

    public MemberAddCompetitionPointEvent(Member member, long points) {
        super(member);
        this.points = points;
    }


    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public long getPoints() {
        return points;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
