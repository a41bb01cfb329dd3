/*
 * Base for a skill's level curve: subclasses give a starting cost, a percentage growth per level
 * and a level cap, and the methods here derive per-level and cumulative experience costs from
 * them.
 */
package net.syneren.common.modules.modules.skills.entity;

public abstract class AbstractSkillLogic extends AbstractSkillOption {

	public AbstractSkillLogic(ActiveSkill activeSkill) {
		super(activeSkill);
	}

	public abstract long getStart();
	public abstract double getPerceptualValue();
	public abstract int getMaxLevel();

	/**
	 * Compounds start by perceptualValue percent once per step, truncating to a whole number after
	 * each step; with start 100, value 10 and 2 steps it gives 110, then 121. Zero or negative
	 * steps return start unchanged.
	 */
	public static long getExpNeededForLevel(long start, double perceptualValue, int steps) {
		for (int i = 0; i < steps; i++) {
			start = (long) (start + ((start * perceptualValue) / 100D));
		}
		return start;
	}

	/**
	 * The level is used as the step count, so level 0 costs getStart() and level 1 already
	 * includes one growth step.
	 */
	public long getExpNeededForLevel(int level) {
		return getExpNeededForLevel(getStart(), getPerceptualValue(), level);
	}

	/**
	 * Sums the per-level costs from level 1 up to level; with the curve above, level 2 gives 110 +
	 * 121 = 231, and level 0 or below gives 0.
	 */
	public long getTotalExpNeededForLevel(int level) {
		long current = 0;
		for (int i = 1; i <= level; i++) {
			current += getExpNeededForLevel(i);
		}
		return current;
	}

	/**
	 * Percentage of allExp against the cumulative cost of level: 115 exp against 231 gives about
	 * 49.8.
	 */
	public double getPercentageCompletedForLevelBasedOnTotalExp(long allExp, int level) {
		long needed = (getTotalExpNeededForLevel(level));
		return (100D / needed) * allExp;
	}

	/**
	 * True when the exp already held plus the new amount reaches the cost of the next level; at
	 * level 0 with 50 held, 70 added and the curve above, 120 >= 110 so it returns true.
	 */
	public boolean levelUp(int currentLevel, long currentExp, long exp) {
		long nextLevelExpNeeded = getExpNeededForLevel(currentLevel + 1);
		return currentExp + exp >= nextLevelExpNeeded;
	}

}
