/*
 * Admin command, usable by players and console alike, that grants a positive whole number of mcMMO
 * credits to an online member. The player entry point forwards to the console handler. That
 * handler checks, in order, the permission, the argument count, the target lookup and the amount,
 * and stops with a message at the first failure. On success it adds the credits, confirms to the
 * sender, and shows the target a framed notice with the new balance.
 */
package net.syneren.common.modules.modules.mcmmo.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.mcmmo.McmmoModule;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.utils.Util;

public class AddCreditsCommand extends Command {

	
	public AddCreditsCommand() {
		super("addcredits");
	}


	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		// Players go through exactly the same checks as the console, including the permission
		// check.
		onConsoleCommand(member, label, args);
	}

	@Override
	public boolean onConsoleCommand(Sender s, String label, String[] args) {
		if(!s.hasPermission("jartex.redeemmcmmo.cmd.addcredits")) {
			s.msg("&c&l(!)&c You do not have permission.");
			return true;
		}
		if (args.length < 2) {
			s.msg("{prefix}&eaddcredits [member] [amount]");
			return true;
		}
		// TARGET
		McmmoMember target = McmmoModule.getTarget(args[0]);
		if (target == null) {
			s.msg("&cThat member isn't online.");
			return true;
		}
		try {
			// This parse only validates the text; its result is discarded and the string is parsed
			// again just below.
			Integer.parseInt(args[1]);
		} catch (NumberFormatException ex) {
			s.msg("&cThe amount of credits must be a whole number.");
			return true;
		}
		int amount = Integer.parseInt(args[1]);
		// Zero is refused along with negatives, so a grant of 0 never reaches addMcmmoCredits.
		if (amount <= 0) {
			s.msg("&cThe amount must be a positive number.");
			return true;
		}
		
		target.addMcmmoCredits(amount);
		s.msg("&aYou have given &6" + args[0] + ", " +
				amount + "&a MCMMO credits.");
		Util.msg(target, "&8&m----------------------------------------");
		Util.msg(target, "&aYou have just received &6" + amount + "&a mcmmo credits.");
		// The balance is read after the add, so the figure shown already includes this grant.
		Util.msg(target, "&aNew mcmmo credits balance: &6" + target.getMcmmoCredits());
		Util.msg(target, "&8&m----------------------------------------");
		return true;
	}

}
