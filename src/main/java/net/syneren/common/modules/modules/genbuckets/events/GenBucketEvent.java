/*
 * An asynchronous Bukkit event that carries the member, the GenBucket and the location. All three
 * are final and are set once in the constructor. Every instance shares one static HandlerList,
 * which getHandlers and getHandlerList both return.
 */
package net.syneren.common.modules.modules.genbuckets.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;

import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GenBucketEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    private final Member    member;
    private final GenBucket genBucket;
    private final Location  Location;

    public GenBucketEvent(final Member member, final GenBucket genBucket, final Location Location) {
        // Passing true marks the event as asynchronous. Bukkit refuses to fire such an event from
        // the main server thread.
        super(true);
        this.member = member;
        this.genBucket = genBucket;
        this.Location = Location;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return this.member;
    }

    public GenBucket getGenBucket() {
        return this.genBucket;
    }

    public Location getLocation() {
        return this.Location;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
