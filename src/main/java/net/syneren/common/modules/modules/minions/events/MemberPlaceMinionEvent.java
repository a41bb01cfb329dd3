/*
 * Bukkit custom event naming the member who placed a minion and the minion itself.
 * MinionPlaceListener fires it only after the minion has been added to the module and spawned.
 * getHandlers and getHandlerList return one shared static HandlerList, as Bukkit requires.
 */
package net.syneren.common.modules.modules.minions.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minions.Minion;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberPlaceMinionEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final Minion minion;

    public MemberPlaceMinionEvent(Member member, Minion minion) {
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
