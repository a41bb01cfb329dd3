/*
 * Heals the boss by a configured amount on each cast, capped at its maximum health, and adds the
 * amount actually healed to its added-health total.
 */
package net.syneren.common.modules.modules.bosses.boss.type.arceus;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;

import org.bukkit.entity.Player;

public class BossArceusRecovery implements BossAttack {

	IntValue healing = new IntValue(1);
	
	@Override
	public void run(Player player, ActiveBoss boss) {
		if (boss.getHealth() < boss.getBoss().getMaxHealth()) {
			double heal = healing.getValue();
			// For example, health 99.5 of 100 with a heal of 1 gives a heal of 0.5, so health ends
			// at exactly 100 and only 0.5 is counted.
			if (boss.getHealth() + heal > boss.getBoss().getMaxHealth())
				heal = boss.getBoss().getMaxHealth() - boss.getHealth();
			boss.setHealth(boss.getHealth() + heal);
			boss.setAddedHealth(boss.getAddedHealth() + heal);
		}
	}

	@Override
	public boolean requiresTarget(ActiveBoss boss) {
		return false;
	}

	@Override
	public int getDelay() {
		return 40;
	}

}
