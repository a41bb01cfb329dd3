/*
 * A cancellable Bukkit event carrying a member, a GenBucket, a location and the GenType that
 * describes the placement. Two constructors exist: one takes the GenType explicitly, and the
 * shorter one delegates to it with GenType.BUCKET. Listeners can cancel it, and the firer reads
 * isCancelled afterwards. Only the cancelled flag has a setter, so the other four values stay as
 * given at construction. All instances share one static HandlerList.
 */
package net.syneren.common.modules.modules.genbuckets.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;
import net.syneren.common.modules.modules.genbuckets.objects.GenType;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GenBucketPlacedEvent extends Event implements Cancellable {

    private static final HandlerList handlerList = new HandlerList();

    private       Member    member;
    private       GenBucket genBucket;
    private       Location  Location;
    private       GenType   genType;
    private       boolean   cancelled;

    public GenBucketPlacedEvent(Member member, final GenBucket genBucket, final Location Location, GenType genType) {
        this.member = member;
        this.genBucket = genBucket;
        this.Location = Location;
        this.genType = genType;
    }

    /**
     * Callers that give no GenType get GenType.BUCKET through the four-argument constructor.
     */
    public GenBucketPlacedEvent(Member member, final GenBucket genBucket, final Location Location) {
        this(member, genBucket, Location, GenType.BUCKET);
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public GenBucket getGenBucket() {
        return genBucket;
    }

    public Location getLocation() {
        return Location;
    }

    public GenType getGenType() {
        return this.genType;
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
