/*
 * Bukkit event holding a member and a mutable multiplier that listeners may set. It extends Event
 * directly rather than MemberEvent, so it keeps its own member field. The multiplier stays 0.0
 * until some listener calls setMultiplier.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberDrugsSellEvent extends Event {

    private final static HandlerList handlerList = new HandlerList();
    private final Member member;

    private double multiplier;

    public MemberDrugsSellEvent(final Member member) {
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

    public double getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(final double multiplier) {
        this.multiplier = multiplier;
    }
}
