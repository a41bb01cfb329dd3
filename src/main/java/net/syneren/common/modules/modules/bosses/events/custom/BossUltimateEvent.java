/*
 * Cancellable event carrying the boss and the BossUltimate it is about to use; unlike
 * BossAttackEvent, listeners may also replace the ultimate through setUltimate.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;

import org.bukkit.event.Cancellable;

public class BossUltimateEvent extends BossEvent implements Cancellable {
    private boolean cancelled;

    /**
     * Not final, so getUltimate returns whatever the last listener set.
     */
    private BossUltimate ultimate;

    public BossUltimateEvent(ActiveBoss boss, BossUltimate ultimate) {
        super(boss);
        this.ultimate = ultimate;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /*
    Getters
    */

    public BossUltimate getUltimate() {
        return ultimate;
    }

    /*
    Setters
    */

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    public void setUltimate(BossUltimate ultimate) {
        this.ultimate = ultimate;
    }
}
