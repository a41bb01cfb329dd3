/*
 * Base cancellable event that carries the member, spawner and block behind a spawner action, with
 * getters and a cancel flag. Subclasses declare their own static handler list and override
 * getHandlers, so listeners of the base type and of each subclass are kept apart.
 */
package net.syneren.common.spawners.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.Spawner;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpawnerEvent extends Event implements Cancellable {

    private static final HandlerList handlerList = new HandlerList();
    /**
     * May be null, as in removal events, which pass null for both member and block.
     */
    private Member member;
    private Spawner spawner;
    private Block block;
    /**
     * Starts false; nothing here acts on it, so callers must check it after firing.
     */
    private boolean cancelled;

    public SpawnerEvent(Member member, Spawner spawner, Block block) {
        this.member = member;
        this.spawner = spawner;
        this.block = block;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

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

    /**
     * Gets block.
     *
     * @return the block
     */
    public Block getBlock() {
        return block;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
