package net.syneren.common.spawners.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.Spawner;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The type Pre spawner prestige event.
 */
public class PreSpawnerPrestigeEvent extends Event {
    /**
     * Bukkit resolves listeners through a static getHandlerList(), so each event type keeps one
     * shared list for all its instances.
     */
    private static final HandlerList handlerList = new HandlerList();
    private final Member member;
    private final Spawner spawner;

    /**
     * Instantiates a new Pre spawner prestige event.
     *
     * @param member  the member
     * @param spawner the spawner
     */
    public PreSpawnerPrestigeEvent(Member member, Spawner spawner) {
        this.member = member;
        this.spawner = spawner;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Gets handler list.
     *
     * @return the handler list
     */
    public static HandlerList getHandlerList() {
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
}
