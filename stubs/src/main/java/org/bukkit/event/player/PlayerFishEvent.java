// Stands in for the Minecraft server's API (Bukkit): the event PlayerFishEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Entity entity;
    private final Entity hookEntity;
    private final State state;
    private int expToDrop;

    public PlayerFishEvent(Player player, Entity entity, Entity hookEntity, State state, int expToDrop) {
        super(player);
        this.entity = entity;
        this.hookEntity = hookEntity;
        this.state = state;
        this.expToDrop = expToDrop;
    }

    public Entity getCaught() {
        return entity;
    }

    public Entity getHook() {
        return hookEntity;
    }

    public State getState() {
        return state;
    }

    public int getExpToDrop() {
        return expToDrop;
    }

    public void setExpToDrop(int expToDrop) {
        this.expToDrop = expToDrop;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public enum State {
        FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
