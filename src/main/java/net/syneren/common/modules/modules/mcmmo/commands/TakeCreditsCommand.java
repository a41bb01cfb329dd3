/*
 * Admin command, shared by players and console, that removes credits from an online member. It
 * runs the same permission, usage, target and number checks as the other credit commands. It then
 * compares the amount with the current balance so that the removal cannot take the balance below
 * zero. Only the sender gets a message; the target is not told.
 */
package net.syneren.common.modules.modules.mcmmo.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.mcmmo.McmmoModule;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;

public class TakeCreditsCommand extends Command {

	
	public TakeCreditsCommand() {
		super("takecredits");
	}


	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		onConsoleCommand(member, label, args);
	}

	@Override
	public boolean onConsoleCommand(Sender s, String label, String[] args) {
		if(!s.hasPermission("jartex.redeemmcmmo.cmd.takecredits")) {
			s.msg("{prefix}&cYou do not have access to that command.");
			return true;
		}
		if (args.length < 2) {
			s.msg("{prefix}&e/takecredits [member] [amount]");
			return true;
		}
		// TARGET
		McmmoMember target = McmmoModule.getTarget(args[0]);
		if (target == null) {
			s.msg("&cThat member isn't online.");
			return true;
		}
		try {
			Integer.parseInt(args[1]);
		} catch (NumberFormatException ex) {
			s.msg("&cThe amount of credits must be a whole number.");
			return true;
		}
		int amount = Integer.parseInt(args[1]);
		// Zero passes this check and goes on to the removal path below when the target has
		// credits.
		if (amount < 0) {
			s.msg("&cThe amount must be a positive number.");
			return true;
		}
		int currentCredits = target.getMcmmoCredits();
		// A target with no credits is refused outright, even for an amount of zero.
		if(currentCredits > 0) {
			// The remainder must be at least zero: with 30 credits, taking 30 leaves 0 and
			// succeeds, while taking 31 is refused.
			if((currentCredits - amount) >= 0) {
				target.removeMcmmoCredits(amount);
				s.msg("{prefix}&cYou took &6&n{credits}&c credits from &b{target}"
						.replace("{credits}", amount + "")
						.replace("{target}", target.getName()));
			} else {
				s.msg("{prefix}&cPlayers cannot have negative credits.");
			}
		} else {
			s.msg("{prefix}&cPlayers cannot have negative credits.");
		}
		return true;
	}

}
