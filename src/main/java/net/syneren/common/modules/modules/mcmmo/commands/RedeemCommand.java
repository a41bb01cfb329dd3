/*
 * Lets a player spend mcMMO credits on skill levels at one credit per level. This happens either
 * through a command naming a skill and an amount, or through a menu that opens when no arguments
 * are given. The amount must be a positive whole number that the player can afford, and it must
 * not lift the skill past its level cap. Tab completion offers the skill names that start with the
 * first argument.
 */
package net.syneren.common.modules.modules.mcmmo.commands;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.mcmmo.inventory.RedeemGUI;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.modules.modules.mcmmo.manager.Skill;

public class RedeemCommand extends Command {


	public RedeemCommand() {
		super("redeem");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPlayerCommand(Member m, String label, String[] args) {
		McmmoMember member = Members.getMember(m, McmmoMember.class);
		if (member == null) 
			return;
		// Any argument count other than zero or two prints usage.
		if (args.length > 0) {
			if (args.length == 2) {
				Skill skill = Skill.getSkill(args[0]);
				if (skill == null) {
					member.msg("&cThat is not a valid skill");
					return;
				}
				int amount = 0;
				try {
					amount = Integer.parseInt(args[1]);
				} catch(NumberFormatException e) {
					member.msg("{prefix}&c&lInvalid number.");
					return;
				}
 
				if (amount <= 0) {
					member.msg("{prefix}&cInvalid number.");
					return;
				}
				if (member.getMcmmoCredits() >= amount) {
					// The new level may equal the cap but not exceed it: at level 990 with a cap
					// of 1000, redeeming 10 succeeds and 11 is refused.
					if (amount + member.getLevel(skill) <= member.getLevelCap(skill)) {
						// Credits are removed before the levels are added, and only after both
						// checks have passed.
						member.removeMcmmoCredits(amount);
						member.addLevel(skill, amount);
						member.msg("&aYou successfully added &6&l{credits} &a&llevels to &e&n{skill}"
								.replace("{credits}", amount + "").replace("{skill}", skill.getName()));
					} else {
						member.msg("{prefix}&cYou &nCANNOT&c go over level cap of a skill");
						member.msg("{prefix}&aLEVEL CAP: &6" + member.getLevelCap(skill));
					}
				} else {
					member.msg("{prefix}&cYou do &nNOT&c have enough credits.");
				}
			} else {
				member.msg("{prefix}&e/redeem [skill] [amount]");
			}
		} else {
			member.msg("{prefix}&eUse this menu or use this command.");
			member.msg("{prefix}&e/redeem [skill] [amount]");
			// The usage lines are sent before the menu opens.
			RedeemGUI.openInventory(member);

		}
	}

	@Override
	public List<String> onTabComplete(Sender s, String label, String[] args) {
		List<String> list = Lists.newArrayList();

		if (args.length == 1) {

			for (String skill : Skill.SKILLS) {

				// Matching ignores case, but each entry is added in its original casing; an empty
				// first argument matches every skill.
				if (skill.toLowerCase().startsWith(args[0].toLowerCase())) {

					list.add(skill);

				}

			}

		}

		return list;
	}

}
