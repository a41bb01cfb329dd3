/*
 * Cancellable event carrying the boss and the BossAttack it is about to use; the attack is fixed
 * at construction and only the cancelled flag can change afterwards.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;

import org.bukkit.event.Cancellable;

public class BossAttackEvent extends BossEvent implements Cancellable {
    /**
     * False until a listener calls setCancelled(true).
     */
    private boolean cancelled;

    private final BossAttack attack;

    public BossAttackEvent(ActiveBoss boss, BossAttack attack) {
        super(boss);
        this.attack = attack;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /*
        Getters
    */

    public BossAttack getAttack() {
        return attack;
    }

    /*
        Setters
    */

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }
}
