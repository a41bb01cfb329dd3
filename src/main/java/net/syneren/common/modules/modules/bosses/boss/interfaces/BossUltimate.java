package net.syneren.common.modules.modules.bosses.boss.interfaces;

import java.util.Random;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;

/**
 * Ultimates take no player, so they must work with no target present.
 */
public interface BossUltimate {

	/**
	 * Instance of the Random Class
	 */
	Random random = new Random();

	/**
	 * Run the Boss Ultimate
	 *
	 * @param boss The boss instance
	 */
	void run(ActiveBoss boss);

	/**
	 * @return The Health Percentage needed to trigger it
	 */
	float getActivationHealthPercentage();

	/**
	 * @return If the boss attacks get buffed by this ultimate
	 */
	default boolean buffAttacks() {
		// Attacks are buffed unless an ultimate opts out.
		return true;
	}

}
