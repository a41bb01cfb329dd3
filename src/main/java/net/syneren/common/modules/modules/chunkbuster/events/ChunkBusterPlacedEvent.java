/*
 * Fired by ChunkBusterModule when the countdown reaches zero, just before busting starts. It is
 * not cancellable, so listeners can react to the start but cannot stop it.
 */
package net.syneren.common.modules.modules.chunkbuster.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChunkBusterPlacedEvent extends Event {

    /**
     * One static list shared by every instance and returned by both getHandlers and
     * getHandlerList, as Bukkit requires.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final Location location;

    public ChunkBusterPlacedEvent(Member member, Location location) {
        this.member = member;
        this.location = location;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public Location getLocation() {
        return location;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
