package net.syneren.common.modules.modules.bosses.boss.interfaces;

import java.util.Random;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;

import org.bukkit.entity.Player;

/**
 * The random field is implicitly public static final, so every implementation shares one Random
 * instance.
 */
public interface BossAttack {

	/**
	 * Instance of the Random Class
	 */
	Random random = new Random();

	/**
	 * Run the Boss Attack
	 *
	 * @param player The player targeted by the boss
	 * @param boss   The boss instance
	 */
	void run(Player player, ActiveBoss boss);

	/**
	 * @return The delay until the attack will be called again
	 */
	int getDelay();

	/**
	 * @return If this attack requires an active target
	 */
	default boolean requiresTarget(ActiveBoss boss) {
		return true;
	}

	/**
	 * Default of zero means no randomization of this attack's delay or effect.
	 */
	default float getRandomizeFactor() {
		return 0;
	}

}
