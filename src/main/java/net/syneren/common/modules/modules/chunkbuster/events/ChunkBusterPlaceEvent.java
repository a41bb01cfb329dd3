/*
 * A cancellable Bukkit event carrying the member and the location of a chunk buster placement.
 * Listeners can stop the placement by calling setCancelled(true), provided the code that fires it
 * checks isCancelled afterwards.
 */
package net.syneren.common.modules.modules.chunkbuster.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChunkBusterPlaceEvent extends Event implements Cancellable {

    /**
     * One static list shared by every instance and returned by both getHandlers and
     * getHandlerList, as Bukkit requires.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final Member member;
    private final Location location;
    private boolean cancelled;

    public ChunkBusterPlaceEvent(Member member, Location location) {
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

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
