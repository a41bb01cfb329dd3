/*
 * One member's progress in one skill: level, exp toward the next level, a running total of all
 * exp, and optional extra JSON. Exp changes and the progress percentage consult the skill's logic
 * for costs and do nothing when the skill is disabled or has no active implementation. The record
 * round-trips through JSON under the keys skill, currentLevel, currentExp, allExp and extra.
 */
package net.syneren.common.modules.modules.skills.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

public class SkillData implements GsonSerializable {

	private final Skill skill;
	private int currentLevel;
	/**
	 * Exp gathered since the last level-up; set back to 0 on each level-up.
	 */
	private int currentExp;
	/**
	 * Total of exp added minus exp taken, floored at 0, and kept apart from currentExp.
	 */
	private long allExp;
	/**
	 * Free-form per-skill JSON; null unless set, and left out of the output when null.
	 */
	private JsonObject extra;

	public SkillData(Skill skill) {
		this.skill = skill;
	}

	/**
	 * Get the percentage of the progress bar to the next level
	 *
	 * @return double with the percentage
	 */
	public double getPercentageForNextLevel() {
		if (!skill.isEnabled()) return 0;
		final ActiveSkill abstractSkill = skill.getActiveSkill();
		if (abstractSkill == null) return 0;

		final AbstractSkillLogic skillLogic = abstractSkill.getSkillLogic();
		int nextLevel = currentLevel + 1;
		// At the cap the bar shows full. With start 100, growth 10, level 0 and 55 exp, the next
		// level costs 110 and the result is 50.
		if (nextLevel > skillLogic.getMaxLevel()) return 100D;
		final long expNeededForLevel = skillLogic.getExpNeededForLevel(nextLevel);
		return (100D / expNeededForLevel) * currentExp;
	}

	/**
	 * Adds experience to this skill
	 *
	 * @param exp amount of experience to add
	 * @return boolean true if the user leveled up, false if otherwise
	 */
	public boolean addExp(long exp) {
		if (!skill.isEnabled()) return false;
		final ActiveSkill abstractSkill = skill.getActiveSkill();
		if (abstractSkill == null) return false;
		final AbstractSkillLogic skillLogic = abstractSkill.getSkillLogic();

		// At or above the cap nothing is added, not even to allExp.
		if (currentLevel >= skillLogic.getMaxLevel()) return false;

		allExp += exp;
		// On a level-up the whole amount counts toward allExp but currentExp restarts at 0, so exp
		// past the threshold is not kept: 50 held plus 70 against a cost of 110 leaves currentExp
		// at 0, not 10. At most one level is gained per call.
		if (skillLogic.levelUp(currentLevel, currentExp, exp)) {
			currentExp = 0;
			currentLevel++;
			return true;
		}

		currentExp += exp;
		return false;
	}

	/**
	 * Removes experience from this skill
	 *
	 * @param exp amount of experience to remove
	 */
	public void takeExp(long exp) {
		if (!skill.isEnabled()) return;
		// allExp is reduced first; if it reaches 0 or below it is clamped and the level and
		// currentExp stay as they are.
		allExp -= exp;
		if (allExp <= 0) {
			allExp = 0;
			return;
		}

		// Taking at least currentExp drops one level, never below 0, and leaves currentExp
		// untouched; a smaller amount is subtracted from currentExp.
		if (exp >= currentExp) {
			currentLevel--;
			if (currentLevel < 0) {
				currentLevel = 0;
			}
		} else {
			currentExp -= exp;
		}
	}

	public static SkillData deserialize(JsonElement element) {
		if (element instanceof JsonObject) {
			final JsonObject object = element.getAsJsonObject();

			final JsonElement skillElement = object.get("skill");
			// A missing or non-string skill id gives null, and the whole record is dropped.
			final Skill skill = Skill.deserialize(skillElement);
			if (skill == null) return null;

			final SkillData data = new SkillData(skill);

			// currentLevel, currentExp and allExp must be present: Gson returns null for an absent
			// key, and the getAs call would then throw.
			final JsonElement currentLevelElement = object.get("currentLevel");
			data.setCurrentLevel(currentLevelElement.getAsInt());

			final JsonElement currentExpElement = object.get("currentExp");
			data.setCurrentExp(currentExpElement.getAsInt());

			final JsonElement allExpElement = object.get("allExp");
			data.setAllExp(allExpElement.getAsLong());

			// extra is optional and only kept when it is a JSON object.
			final JsonElement extraElement = object.get("extra");
			if (extraElement != null && extraElement.isJsonObject()) {
				data.setExtra(extraElement.getAsJsonObject());
			}

			return data;
		}

		return null;
	}

	@NotNull
	@Override
	public JsonElement serialize() {
		return JsonBuilder.object()
				.add("skill", skill.serialize())
				.add("currentLevel", currentLevel)
				.add("currentExp", currentExp)
				.add("allExp", allExp)
				.consume(b -> {
					if (extra != null) b.add("extra", extra);
				})
				.build();
	}

	public Skill getSkill() {
		return skill;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public int getCurrentExp() {
		return currentExp;
	}

	public long getAllExp() {
		return allExp;
	}

	public JsonObject getExtra() {
		return extra;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public void setCurrentExp(int currentExp) {
		this.currentExp = currentExp;
	}

	public void setAllExp(long allExp) {
		this.allExp = allExp;
	}

	public void setExtra(JsonObject extra) {
		this.extra = extra;
	}
}
