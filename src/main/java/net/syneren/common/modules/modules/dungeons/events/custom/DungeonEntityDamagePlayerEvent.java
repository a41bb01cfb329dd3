/*
 * Carries a dungeon mob's hit on a member. The event takes its dungeon from the entity and uses
 * the handler list inherited from DungeonEvent. After the event is fired, the caller reads back
 * damage and cancelled, so whatever listeners set there is what applies.
 */
package net.syneren.common.modules.modules.dungeons.events.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;

import org.bukkit.event.Cancellable;

/**
 * Fired before a dungeon mob damages a member; listeners may change the damage or cancel the hit.
 */
public class DungeonEntityDamagePlayerEvent extends DungeonEvent implements Cancellable {
    private final Member member;
    private final DungeonEntity<?> entity;
    private double damage;
    private boolean cancelled;

    public DungeonEntityDamagePlayerEvent(Member member, DungeonEntity<?> entity, double damage) {
        // Reads the entity's dungeon before any field is set, so a null entity throws here.
        super(entity.getDungeon());
        this.member = member;
        this.entity = entity;
        // Starts as the proposed damage; listeners may replace it.
        this.damage = damage;
    }

    public Member getMember() {
        return member;
    }

    public DungeonEntity<?> getEntity() {
        return entity;
    }

    public double getDamage() {
        return damage;
    }

    /**
     * No range is checked, so zero or negative values pass through unchanged.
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
