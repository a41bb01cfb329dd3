/*
 * Adds mcMMO credits and levels to a Member. Credits go through the get/set pair that implementers
 * supply, while levels and caps are read and changed through ExperienceAPI by skill display name.
 */
package net.syneren.common.modules.modules.mcmmo.manager;

import com.gmail.nossr50.api.ExperienceAPI;

import net.syneren.common.member.interfaces.Member;

public interface McmmoMember extends Member {

	int getMcmmoCredits();
	void setMcmmoCredits(int amount);

	default void addMcmmoCredits(int amount) {
		setMcmmoCredits(getMcmmoCredits() + amount);
	}

	default void removeMcmmoCredits(int amount) {
		// The balance clamps at zero, so 3 credits minus 5 leaves 0.
		int newAmount = getMcmmoCredits() - amount;
		if (newAmount < 0) newAmount = 0;
		setMcmmoCredits(newAmount);
	}

	default int getLevel(Skill skill) {
		return ExperienceAPI.getLevel(this, skill.getName());
	}

	default int getTotalLevel() {
		// Sums one lookup per Skill value, so a skill missing from the enum never counts.
		int level = 0;
		for (Skill skill : Skill.values()) {
			level += ExperienceAPI.getLevel(this, skill.getName());
		}
		return level;
	}

	default int getLevelCap(Skill skill) {
		return ExperienceAPI.getLevelCap(skill.getName());
	}

	default void addLevel(Skill skill, int levels) {
		ExperienceAPI.addLevel(this, skill.getName(), levels);
	}
}
