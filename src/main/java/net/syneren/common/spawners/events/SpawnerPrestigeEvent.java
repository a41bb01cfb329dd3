package net.syneren.common.spawners.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.Spawner;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The type Spawner prestige event.
 */
public class SpawnerPrestigeEvent extends Event {
    /**
     * Static list shared by all instances, as Bukkit requires for listener lookup.
     */
    private static final HandlerList handlerList = new HandlerList();
    private final Member member;
    private final Spawner spawner;

    /**
     * Instantiates a new Spawner prestige event.
     *
     * @param member  the member
     * @param spawner the spawner
     */
    public SpawnerPrestigeEvent(Member member, Spawner spawner) {
        this.member = member;
        this.spawner = spawner;
    }

    /**
     * Not Cancellable, unlike SpawnerEvent, so listeners can only react.
     */
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Gets member.
     *
     * @return the member
     */
    public Member getMember() {
        return member;
    }

    /**
     * Gets spawner.
     *
     * @return the spawner
     */
    public Spawner getSpawner() {
        return spawner;
    }

    /**
     * Gets handler list.
     *
     * @return the handler list
     */
    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
