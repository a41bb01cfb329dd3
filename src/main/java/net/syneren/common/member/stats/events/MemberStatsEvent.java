/*
 * Bukkit event that carries one stat value recorded for a member. It is built as an asynchronous
 * event, because the constructor passes true to the Event super constructor.
 */
package net.syneren.common.member.stats.events;

import lombok.Getter;

import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsMember;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
public class MemberStatsEvent extends Event {

    /**
     * Every instance shares this list. Bukkit looks handlers up through the static getHandlerList,
     * so both accessors must return this same object.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final StatsMember member;
    private final SynerenStat stat;
    private final Number value;

    public MemberStatsEvent(StatsMember member, SynerenStat stat, Number value) {        super(true);
        this.member = member;
        this.stat = stat;
        this.value = value;
    }

    @Override
    public HandlerList getHandlers() {
        return MemberStatsEvent.handlerList;
    }

    public static HandlerList getHandlerList() {
        return MemberStatsEvent.handlerList;
    }

}
