package net.syneren.common.modules.modules.bosses.boss.drop;

import net.syneren.common.utils.Chance;

/**
 * A named number range of a drop; each roll gives a whole number from min to max.
 */
public class BossDropRandom {

	private final String name;
	private final int min;
	private final int max;

	public BossDropRandom(String name, int min, int max) {
		this.name = name;
		this.min = min;
		this.max = max;
	}

	/**
	 * Rolls again on every call, so two calls for the same drop can differ.
	 */
	public int getRandom() {
		return Chance.randomInt(min, max);
	}
}
