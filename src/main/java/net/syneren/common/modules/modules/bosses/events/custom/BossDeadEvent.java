/*
 * Event carrying the boss and the BossKillType passed in; it is not cancellable, and both values
 * are fixed once constructed.
 */
package net.syneren.common.modules.modules.bosses.events.custom;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.enums.BossKillType;

public class BossDeadEvent extends BossEvent {

    private final BossKillType killType;

    public BossDeadEvent(ActiveBoss boss, BossKillType killType) {
        super(boss);
        this.killType = killType;
    }

	public BossKillType getKillType() {
		return killType;
	}
}
