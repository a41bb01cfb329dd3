/*
 * A cancellable, synchronous Bukkit event carrying a member, a GenBucket and a location. A
 * listener can veto it through setCancelled. It starts not cancelled, and the firing code reads
 * the flag back with isCancelled after dispatch. Every instance shares one static HandlerList, as
 * Bukkit requires for its handler registration.
 */
package net.syneren.common.modules.modules.genbuckets.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GenBucketPlaceEvent extends Event implements Cancellable {

    private static final HandlerList handlerList = new HandlerList();

    private       Member    member;
    private       GenBucket genBucket;
    private       Location  Location;
    /**
     * Defaults to false, so the event goes ahead unless a listener cancels it.
     */
    private       boolean   cancelled;

    public GenBucketPlaceEvent(final Member member, final GenBucket genBucket, final Location Location) {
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

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

}
