/*
 * Bukkit event carrying a member, created as asynchronous through super(true); Bukkit rejects
 * firing it from the main server thread. Listeners register through the static handler list.
 */
package net.syneren.common.member.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberCompleteEvent<T extends Member> extends Event {

    /**
     * Static, so every type argument of this generic event shares one listener list.
     */
    private static final HandlerList handlers = new HandlerList();

    private T member;

    public MemberCompleteEvent(T member) {
        super(true);
        this.member = member;
    }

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
