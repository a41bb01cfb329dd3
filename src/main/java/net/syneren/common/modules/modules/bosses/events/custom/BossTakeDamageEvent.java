/*
 * Cancellable event for damage a Member deals to a boss; listeners may change the amount or
 * cancel, while the damager stays fixed.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;

import org.bukkit.event.Cancellable;

public class BossTakeDamageEvent extends BossEvent implements Cancellable {
    private boolean cancelled;
    /**
     * Mutable for listeners; the weather hook multiplies it by 1.1 under sunny weather, so 50
     * becomes 55.
     */
    private double damage;

    private final Member damager;

    public BossTakeDamageEvent(ActiveBoss boss, double damage, Member damager) {
        super(boss);
        this.damage = damage;
        this.damager = damager;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /*
        Getters
    */

    public double getDamage() {
        return damage;
    }

    public Member getDamager() {
        return damager;
    }

    /*
        Setters
    */

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }
}
