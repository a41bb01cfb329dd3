package net.syneren.common.modules.modules.pets.events;

import net.syneren.common.modules.modules.pets.entity.OwnedPet;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Base for the events about one owned pet. The subclasses share this HandlerList, and any of them
 * can be cancelled.
 */
public abstract class PetEvent extends Event implements Cancellable {

    /**
     * One static list for every subclass, since they inherit both getHandlers and getHandlerList
     * from here.
     */
    private static final HandlerList handlers = new HandlerList();

    private final OwnedPet pet;
    /**
     * Starts false; any listener may set it, and the last value set stands.
     */
    private boolean cancelled = false;

    public PetEvent(final OwnedPet pet) {
        this.pet = pet;
    }

    public OwnedPet getPet() {
        return this.pet;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
