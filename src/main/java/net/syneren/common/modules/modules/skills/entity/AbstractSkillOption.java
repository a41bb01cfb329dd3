/*
 * Shared base of the logic, listener and ability parts, holding the active skill they belong to
 * and offering lookups of its skill, of a member's level in it, and of the skill member behind an
 * entity.
 */
package net.syneren.common.modules.modules.skills.entity;

import net.syneren.common.member.Members;

import org.bukkit.entity.Entity;

public abstract class AbstractSkillOption {

	private final ActiveSkill activeSkill;

	public AbstractSkillOption(ActiveSkill activeSkill) {
		this.activeSkill = activeSkill;
	}

	public Skill getSkill() {
		return activeSkill.getSkill();
	}

	public int getLevel(SkillMember member) {
		return member.getSkillData(getSkill()).getCurrentLevel();
	}

	public SkillMember getMember(Entity player) {
		return Members.getMember(player, SkillMember.class);
	}

}
