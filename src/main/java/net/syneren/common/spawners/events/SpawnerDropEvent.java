package net.syneren.common.spawners.events;

import javax.annotation.Nullable;

import net.syneren.common.spawners.Spawner;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The type Spawner drop event.
 */
public class SpawnerDropEvent extends Event implements Cancellable {
    /**
     * Shared static list that Bukkit uses to find listeners for every instance of this event.
     */
    private static final HandlerList handlerList = new HandlerList();
    private final Spawner spawner;
    private final Block block;
    /**
     * Left mutable so listeners can raise or lower the drop chance before the caller reads it
     * back.
     */
    private double chance;
    /**
     * Null when no entity is tied to the drop; listeners must check before use.
     */
    @Nullable
    private final Entity entity;
    /**
     * Starts false; only listeners set it, and the caller decides what a cancelled drop means.
     */
    private boolean cancelled;

    /**
     * Instantiates a new Spawner drop event.
     *
     * @param spawner the spawner
     * @param block   the block
     * @param chance  the chance
     * @param entity  the entity
     */
    public SpawnerDropEvent(Spawner spawner, Block block, double chance, @Nullable Entity entity) {
        this.spawner = spawner;
        this.block = block;
        this.chance = chance;
        this.entity = entity;
    }

    public HandlerList getHandlers() {
        return handlerList;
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
     * Gets block.
     *
     * @return the block
     */
    public Block getBlock() {
        return block;
    }

    /**
     * Gets chance.
     *
     * @return the chance
     */
    public double getChance() {
        return chance;
    }

    /**
     * Gets entity.
     *
     * @return the entity
     */
    @Nullable
    public Entity getEntity() {
        return entity;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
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
     * Sets chance.
     *
     * @param chance the chance
     */
    public void setChance(double chance) {
        this.chance = chance;
    }

    /**
     * Sets cancelled.
     *
     * @param cancelled the cancelled
     */
    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
