/*
 * Contract for a running skill implementation: registration, its three parts and its skill, plus
 * default menu icon building. getIcon(member) writes a member's level and progress bar straight
 * into the lore, while getIcon() leaves {level} and {progress_bar} tokens that
 * getPlaceholders(member) fills with the same values, so both paths show the same text.
 */
package net.syneren.common.modules.modules.skills.entity;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.utils.SkillUtil;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public interface ActiveSkill {

	void register();

	AbstractSkillLogic getSkillLogic();
	AbstractSkillListener getSkillListener();
	AbstractSkillAbility getSkillAbility();
	Skill getSkill();

	@NotNull
	default ItemBuilder getBaseBuilder() {
		return new ItemBuilder(XMaterial.STONE);
	}

	/**
	 * Reads the member's data for this skill once and uses it for both the level line and the
	 * progress bar.
	 */
	default ItemBuilder getIcon(SkillMember member) {
		final SkillData data = member.getSkillData(getSkill());
		final ItemBuilder builder = getBaseBuilder();
		builder.setName("&6&l" + getSkill().getName());
		builder.addLoreLines(
				"",
				" &8▪ &7Your Level: &a" + data.getCurrentLevel(),
				" &8▪ &7Level up progress:",
				" " + SkillUtil.getProgressBar(data.getPercentageForNextLevel(), 30),
				"",
				"&a&lClick here&a to open this menu."
		);
		return builder;
	}

	default ItemBuilder getIcon() {
		final ItemBuilder builder = getBaseBuilder();
		builder.setName("&6&l" + getSkill().getName());
		builder.addLoreLines(
				"",
				" &8▪ &7Your Level: &a{level}",
				" &8▪ &7Level up progress:",
				" {progress_bar}",
				"",
				"&a&lClick here&a to open this menu."
		);
		return builder;
	}

	/**
	 * The token names here must match the ones written by getIcon() exactly, or they stay
	 * unreplaced in the lore.
	 */
	default PlaceholderBuilder getPlaceholders(SkillMember member) {
		final SkillData data = member.getSkillData(getSkill());
		return new PlaceholderBuilder()
				.append("{level}", data.getCurrentLevel())
				.append("{progress_bar}", SkillUtil.getProgressBar(data.getPercentageForNextLevel(), 30))
				;
	}

	/**
	 * The default grants every member access to the skill.
	 */
	default boolean hasPermission(SkillMember member) {
		return true;
	}

}
