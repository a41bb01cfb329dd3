/*
 * Bukkit event carrying a member and a set of lazy locations to listeners; both are fixed at
 * construction and can only be read back through getters.
 */
package net.syneren.common.events;

import java.util.Set;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.event.HandlerList;

public class MineSuitBlockEvent extends MemberEvent {

    /**
     * One handler list per event class, shared by every instance; getHandlers and the static
     * getHandlerList must return this same object for Bukkit to dispatch the event.
     */
    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final Set<LazyLocation> locations;

    public MineSuitBlockEvent(Member member, Set<LazyLocation> locations) {
        super(member);
        // The set is kept by reference, not copied, so changes made to it by the caller or a
        // listener are seen by both.
        this.locations = locations;
    }

    public Set<LazyLocation> getLocations() {
        return locations;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
