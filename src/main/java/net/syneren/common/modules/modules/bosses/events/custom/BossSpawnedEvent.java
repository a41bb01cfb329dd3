/*
 * Cancellable event with the same fields as BossSpawnEvent: the boss, its BossSpawnReason and the
 * summoning Member, all fixed once constructed.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.enums.BossSpawnReason;

import org.bukkit.event.Cancellable;

public class BossSpawnedEvent extends BossEvent implements Cancellable {
    /**
     * Only field that changes after construction, through setCancelled.
     */
    private boolean cancelled;

    private final BossSpawnReason spawnReason;
    /**
     * Stored without a null check, so a listener reading getSummoner must handle whatever value
     * the caller passed.
     */
    private final Member summoner;

    public BossSpawnedEvent(ActiveBoss boss, BossSpawnReason spawnReason, Member summoner) {
        super(boss);
        this.spawnReason = spawnReason;
        this.summoner = summoner;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /*
        Getters
    */

    public BossSpawnReason getSpawnReason() {
        return spawnReason;
    }

    public Member getSummoner() {
        return summoner;
    }

    /*
        Setters
    */

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

}
