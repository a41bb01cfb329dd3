/*
 * A synchronous Bukkit event carrying the member, the GenBucket, the location and a cost amount.
 * The first three are final. The cost can be changed through setCosts, so a listener can change
 * the amount and the firing code can read the adjusted value back with getCosts after dispatch. It
 * is not cancellable. All instances share one static HandlerList.
 */
package net.syneren.common.modules.modules.genbuckets.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;

import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GenBucketTransactionEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    private final Member       member;
    private final GenBucket    genBucket;
    private final Location     location;
    /**
     * This is the only mutable field. Listeners called later in dispatch order see the value left
     * by earlier ones.
     */
    private       double costs;

    public GenBucketTransactionEvent(final Member member, final GenBucket genBucket, final Location location, final double costs) {
        this.member = member;
        this.genBucket = genBucket;
        this.location = location;
        this.costs = costs;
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
        return this.location;
    }

    public double getCosts() {
        return this.costs;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void setCosts(final double costs) {
        this.costs = costs;
    }

}
