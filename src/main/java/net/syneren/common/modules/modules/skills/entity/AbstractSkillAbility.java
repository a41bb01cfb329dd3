/*
 * Base for a skill's ability part: an event listener tied to one active skill that registers
 * itself with the core through register().
 */
package net.syneren.common.modules.modules.skills.entity;

import net.syneren.common.Core;

import org.bukkit.event.Listener;

public abstract class AbstractSkillAbility extends AbstractSkillOption implements Listener {

	public AbstractSkillAbility(ActiveSkill activeSkill) {
		super(activeSkill);
	}

	public void register() {
		Core.getInstance().registerListener(this);
	}

}
