/*
 * Base for a skill's listener part, which registers itself with the core as an event listener and
 * turns gameplay into skill experience through giveExp.
 */
package net.syneren.common.modules.modules.skills.entity;

import net.syneren.common.Core;
import net.syneren.common.events.MemberEarnSkillsExp;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public abstract class AbstractSkillListener extends AbstractSkillOption implements Listener {

	public AbstractSkillListener(ActiveSkill activeSkill) {
		super(activeSkill);
	}

	public void register() {
		Core.getInstance().registerListener(this);
	}

	/**
	 * Ignores zero or negative amounts and entities without a skill member; otherwise fires a
	 * cancellable earn event so other listeners can veto or change the amount, and adds the
	 * event's final amount rather than the original one.
	 */
	public void giveExp(Player player, long exp) {
		if (exp <= 0) return;
		SkillMember member = getMember(player);
		if (member == null) return;

		MemberEarnSkillsExp memberEarnSkillsExp = new MemberEarnSkillsExp(member, getSkill(), exp);
		Bukkit.getPluginManager().callEvent(memberEarnSkillsExp);
		if (memberEarnSkillsExp.isCancelled()) return;

		member.addSkillExp(getSkill(), memberEarnSkillsExp.getAmount());
	}

}
