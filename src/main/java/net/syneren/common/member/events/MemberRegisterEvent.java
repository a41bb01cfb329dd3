/*
 * Bukkit event carrying a member; it uses the default constructor, so it is synchronous and must
 * be fired on the main server thread.
 */
package net.syneren.common.member.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberRegisterEvent<T extends Member> extends Event {

    private static final HandlerList handlers = new HandlerList();

    private T member;

    public MemberRegisterEvent(T member) {
        this.member = member;
    }

    /**
     * Bukkit looks up this static method by reflection to register listeners, so it must keep this
     * exact signature.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }

    public T getMember() {
        return member;
    }

    public HandlerList getHandlers() {
        return handlers;
    }
}
