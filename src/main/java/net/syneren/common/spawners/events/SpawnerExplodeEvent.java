package net.syneren.common.spawners.events;

import net.syneren.common.spawners.Spawner;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The type Spawner explode event.
 */
public class SpawnerExplodeEvent extends Event implements Cancellable {
    /**
     * Own static list; listeners must register for SpawnerExplodeEvent directly.
     */
    private static final HandlerList handlerList = new HandlerList();
    private final Spawner spawner;
    private final Block block;
    /**
     * Mutable so listeners can change how many levels an explosion removes.
     */
    private int spawnerLevelDecrease;
    private boolean cancelled;
    /**
     * Defaults to true: unless a listener clears it, the explosion is reported as dropping the
     * spawner.
     */
    private boolean dropSpawner = true;

    /**
     * Instantiates a new Spawner explode event.
     *
     * @param spawner              the spawner
     * @param block                the block
     * @param spawnerLevelDecrease the spawner level decrease
     */
    public SpawnerExplodeEvent(Spawner spawner, Block block, int spawnerLevelDecrease) {
        this.spawner = spawner;
        this.block = block;
        this.spawnerLevelDecrease = spawnerLevelDecrease;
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
     * Gets spawner level decrease.
     *
     * @return the spawner level decrease
     */
    public int getSpawnerLevelDecrease() {
        return spawnerLevelDecrease;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Is drop spawner boolean.
     *
     * @return the boolean
     */
    public boolean isDropSpawner() {
        return dropSpawner;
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
     * Sets spawner level decrease.
     *
     * @param spawnerLevelDecrease the spawner level decrease
     */
    public void setSpawnerLevelDecrease(int spawnerLevelDecrease) {
        this.spawnerLevelDecrease = spawnerLevelDecrease;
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

    /**
     * Sets drop spawner.
     *
     * @param dropSpawner the drop spawner
     */
    public void setDropSpawner(boolean dropSpawner) {
        this.dropSpawner = dropSpawner;
    }
}
