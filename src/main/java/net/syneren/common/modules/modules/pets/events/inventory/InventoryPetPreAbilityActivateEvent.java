/*
 * A cancellable Bukkit event carrying an owned inventory pet and the member who used it. A
 * listener can set cancelled to veto the action. Bukkit finds the listeners for this event through
 * the static getHandlerList.
 */
package net.syneren.common.modules.modules.pets.events.inventory;

import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a member clicks an inventory pet, before its ability activates; cancelling it stops
 * the ability.
 */
public class InventoryPetPreAbilityActivateEvent extends Event implements Cancellable {

    /**
     * A single list shared by every instance of this event. getHandlers and getHandlerList both
     * return it, which is how Bukkit pairs handlers with the event class.
     */
    private static final HandlerList handlers = new HandlerList();

    private final OwnedInventoryPet pet;
    private final PetMember player;
    /**
     * Starts false and stays false unless a listener calls setCancelled(true).
     */
    private boolean cancelled = false;

    public InventoryPetPreAbilityActivateEvent(final OwnedInventoryPet pet, final PetMember player) {
        this.pet = pet;
        this.player = player;
    }

    public OwnedInventoryPet getPet() {
        return this.pet;
    }

    public PetMember getPlayer() {
        return this.player;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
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
