/*
 * Cancellable event for damage a boss is about to deal to a Member; listeners may change the
 * amount and the true-damage flag, while the boss and the damaged member stay fixed.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;

import org.bukkit.event.Cancellable;

public class BossGiveDamageEvent extends BossEvent implements Cancellable {
    private boolean cancelled;
    /**
     * Mutable so listeners can scale it; the weather hook multiplies it by 1.15 in storms, turning
     * 20 into 23.
     */
    private double damage;
    /**
     * Flag passed in at construction; setTrueDamage can change it.
     */
    private boolean trueDamage;

    private final Member damaged;

    public BossGiveDamageEvent(ActiveBoss boss, double damage, boolean trueDamage, Member damaged) {
        super(boss);
        this.damage = damage;
        this.trueDamage = trueDamage;
        this.damaged = damaged;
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

    public boolean isTrueDamage() {
        return trueDamage;
    }

    public Member getDamaged() {
        return damaged;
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

    public void setTrueDamage(boolean trueDamage) {
        this.trueDamage = trueDamage;
    }
}
