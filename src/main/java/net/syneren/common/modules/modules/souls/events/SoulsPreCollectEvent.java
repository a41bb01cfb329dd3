/*
 * Bukkit event raised by MobDeathEvent before the soul roll, carrying the killer's member, the
 * killed entity and the configured chance. Listeners may replace the chance with setChance; the
 * caller reads getChance back after dispatch and rolls with that value.
 */
package net.syneren.common.modules.modules.souls.events;

import net.syneren.common.modules.modules.souls.SoulsMember;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SoulsPreCollectEvent extends Event {
    private static final HandlerList handlerList = new HandlerList();

    private final SoulsMember member;
    private final LivingEntity target;
    /**
     * The only mutable field, so the chance is the one value listeners can change.
     */
    private double chance;

    public SoulsPreCollectEvent(SoulsMember member, LivingEntity target, double chance) {
        this.member = member;
        this.target = target;
        this.chance = chance;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public SoulsMember getMember() {
        return member;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public double getChance() {
        return chance;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void setChance(double chance) {
        this.chance = chance;
    }
}
