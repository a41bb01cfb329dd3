// Stand-in for the maker's server event fired before a potion effect is added to an entity.
package net.soltaro.events;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.potion.PotionEffect;

public class PotionEffectAddEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final LivingEntity entity;
    private final PotionEffect effect;
    private boolean cancelled;

    public PotionEffectAddEvent(LivingEntity entity, PotionEffect effect) {
        this.entity = entity;
        this.effect = effect;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public PotionEffect getEffect() {
        return effect;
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
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
