package net.syneren.common.boostable;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Event;

/**
 * Base for effects that boost a member. Each instance is bound to one Bukkit event type, and the
 * manager selects entities by that type.
 */
public abstract class BoostableEntity<T extends Event> {

    private final Class<T> event;

    /**
     * The event class is fixed for the life of the entity and decides which event queries return
     * it.
     */
    public BoostableEntity(Class<T> event) {
        this.event = event;
    }

    /**
     * Check whether this entity is currently boosting the member
     *
     * @param member the member to check
     *
     * @return true when the user is currently boosted else false
     */
    public abstract boolean isActive(Member member);

    /**
     * Called when the member triggers an event this entity is hooked to.
     *
     * @param member the member that triggered the event
     * @param event the event
     */
    public abstract void onBoostAttempt(Member member, T event);

    /**
     * Get the event type this entity wants to be notified about
     *
     * @return the registered bukkit event
     */
    public Class<T> getEvent() {
        return event;
    }

}
