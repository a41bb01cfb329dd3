/*
 * Bukkit event carrying a member and a money amount as a double, both final. It extends Event
 * directly rather than MemberEvent and is not cancellable, so listeners can only read the values.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberMoneyBoostEvent extends Event {

    private final static HandlerList handlerList = new HandlerList();

    private final Member member;
    private final double money;

    public MemberMoneyBoostEvent(final Member member, final double money) {

        this.member = member;
        this.money = money;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return this.member;
    }

    public double getMoney() {
        return this.money;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
