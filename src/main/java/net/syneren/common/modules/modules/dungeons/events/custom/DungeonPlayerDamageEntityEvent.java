/*
 * Carries a member's hit on a dungeon mob and shares the handler list inherited from DungeonEvent.
 * damage and cancelled are left mutable for listeners, and the dungeon is taken from the entity
 * that was hit.
 */
package net.syneren.common.modules.modules.dungeons.events.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;

import org.bukkit.event.Cancellable;

/**
 * Fired before a member damages a dungeon mob; listeners may change the damage or cancel the hit.
 */
public class DungeonPlayerDamageEntityEvent extends DungeonEvent implements Cancellable {
    private final Member damager;
    private final DungeonEntity<?> entity;
    private double damage;
    private boolean cancelled;

    public DungeonPlayerDamageEntityEvent(Member damager, DungeonEntity<?> entity, double damage) {
        // entity.getDungeon() runs before the fields are assigned, so a null entity throws.
        super(entity.getDungeon());
        this.damager = damager;
        this.entity = entity;
        // The damage the hit would deal; listeners may replace it.
        this.damage = damage;
    }

    public Member getDamager() {
        return damager;
    }

    public DungeonEntity<?> getEntity() {
        return entity;
    }

    public double getDamage() {
        return damage;
    }

    /**
     * No bound is applied; any double, including zero or a negative value, is kept.
     */
    public void setDamage(double damage) {
        this.damage = damage;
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
