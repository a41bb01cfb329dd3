/*
 * Handles the player-only credits command. It can show the caller's own balance, show another
 * member's balance, or transfer credits to another member. The caller is first resolved to its
 * mcMMO member view. The pay subcommand is matched before the argument-count branches, so a pay
 * with the wrong argument count prints pay usage rather than falling through to a balance lookup.
 * A transfer checks visibility, self-sending, number format, sign and the sender's balance before
 * any credits move.
 */
package net.syneren.common.modules.modules.mcmmo.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mcmmo.McmmoModule;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class CreditsCommand extends Command {


	public CreditsCommand() {
		super("credits");
	}

	@Override
	public void onPlayerCommand(Member m, String label, String[] args) {
		McmmoMember member = Members.getMember(m, McmmoMember.class);
		// Returns without any message when the member has no mcMMO data.
		if (member == null) 
			return;
		
		// PAY
		if(args.length > 0 && args[0].equalsIgnoreCase("pay")) {
			if(args.length == 3) {
				McmmoMember target = McmmoModule.getTarget(args[1]);
				// A target the caller cannot see gets the same reply as an absent one.
				if(target == null || !member.canSee(target)) {
					Lang.TARGET_NOT_ONLINE.send(member);
					return;
				}
				// Names are compared without case, so the caller's own name in any casing is
				// refused.
				if(target.getName().equalsIgnoreCase(member.getName())) {
					member.msg("{prefix}&cYou can not send credits to yourself.");
					return;
				}
				int amount = 0;
				try {
					amount = Integer.parseInt(args[2]);
				} catch(NumberFormatException e) {
					member.msg("{prefix}&c&lInvalid number.");
					return;
				}
				if(amount <= 0) {
					member.msg("{prefix}&c&lInvalid number.");
					return;
				}
				// The balance must cover the amount: with 50 credits, paying 50 succeeds and
				// leaves 0, while paying 51 is refused.
				if(member.getMcmmoCredits() >= amount) {
					// Credits are taken from the sender before they are added to the target.
					member.removeMcmmoCredits(amount);
					target.addMcmmoCredits(amount);
					member.msg("{prefix}You sent {amount} credits to {target}."
							.replace("{amount}", amount + "").replace("{target}", target.getName()));
					target.msg("{prefix}You received {amount} credits from {sender}."
							.replace("{amount}", amount + "").replace("{sender}", member.getName()));
				} else {
					member.msg("{prefix}&cYou do not have enough credits.");
				}
			} else {
				member.msg("{prefix}&e/credits pay [member] [amount]");
			}
			return;
		}
		// NORMAL
		if (args.length == 0) {
			int credits = member.getMcmmoCredits();
			member.msg("&8&m----------------------------------------");
			member.msg("{prefix}&aYou have &6&n" + credits + "&a credits");
			member.msg("&a/credits pay [member] [amount] &f- &e Send credits to other players");
			member.msg("&8&m----------------------------------------");
		} else if (args.length == 1) {
			// TARGET
			McmmoMember target = McmmoModule.getTarget(args[0]);
			if (target == null) {
				member.msg("&cThat member isn't online.");
				return;
			}
			// The other member's balance is passed through Util.format, while the caller's own
			// balance above is printed unformatted.
			member.msg(
					"{prefix}&a{name} has &6&n{credits}&a credits.".replace("{name}", target.getName()).replace(
							"{credits}", Util.format(target.getMcmmoCredits())));
		} else {
			// Two arguments without the pay keyword, or more than three arguments, land here.
			member.msg("{prefix}&e/credits <member>");
		}
	}

}
