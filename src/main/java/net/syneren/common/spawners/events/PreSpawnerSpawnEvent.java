package net.syneren.common.spawners.events;

import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a tracked spawner adds mobs to a stack. Listeners may change the amount, or cancel
 * the spawn and set how long the spawner then waits.
 */
public class PreSpawnerSpawnEvent extends Event implements Cancellable {

    /**
     * Bukkit needs one handler list per event class, shared by every instance.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final LazyLocation location;
    private final EntityType entityType;
    private int amount;
    /**
     * Cooldown in ms used when the spawn is cancelled; -1 keeps the normal cooldown.
     */
    private long extraCooldown = -1;
    private boolean cancelled;

    public PreSpawnerSpawnEvent(LazyLocation location, EntityType entityType, int amount) {
        this.location = location;
        this.entityType = entityType;
        this.amount = amount;
    }

    public LazyLocation getLocation() {
        return location;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Listeners can change this amount before the spawn happens.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getExtraCooldown() {
        return extraCooldown;
    }

    /**
     * Only used when the event is cancelled; the default -1 keeps the normal cooldown.
     */
    public void setExtraCooldown(long extraCooldown) {
        this.extraCooldown = extraCooldown;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Bukkit finds this static method by reflection when listeners register for the event.
     */
    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
