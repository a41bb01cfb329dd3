/*
 * Bukkit event for an ActivePet being despawned; unlike the other pet events here, it extends
 * Event directly rather than PetEvent. The static HandlerList and getHandlerList are the pair
 * Bukkit requires on each event class.
 */
package net.syneren.common.modules.modules.pets.events;

import net.syneren.common.modules.modules.pets.entity.ActivePet;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PetDespawnEvent extends Event {

    private boolean cancelled = false;

    private final ActivePet pet;

    public PetDespawnEvent(final ActivePet pet) {
        this.pet = pet;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    private static final HandlerList handlers = new HandlerList();

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public ActivePet getPet() {
        return this.pet;
    }
}
