/*
 * Admin command, shared by players and console, that overwrites an online member's mcMMO credit
 * balance with a given whole number. It checks permission, argument count, target lookup, number
 * format and sign in that order. Each failed check stops the command with a message.
 */
package net.syneren.common.modules.modules.mcmmo.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.mcmmo.McmmoModule;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.utils.Util;

public class SetCreditsCommand extends Command {

	
	public SetCreditsCommand() {
		super("setcredits");
	}


	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		onConsoleCommand(member, label, args);
	}

	@Override
	public boolean onConsoleCommand(Sender s, String label, String[] args) {
		if(!s.hasPermission("jartex.redeemmcmmo.cmd.setcredits")) {
			s.msg("{prefix}&cYou do not have access to that command.");
			return true;
		}
		if (args.length < 2) {
			s.msg("{prefix}&esetcredits [member] [amount]");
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
		// Zero passes this check, so this command can clear a balance, whereas addcredits refuses
		// zero.
		if (amount < 0) {
			s.msg("&cThe amount must be a positive number.");
			return true;
		}
		
		// The balance is replaced outright rather than added to.
		target.setMcmmoCredits(amount);
		s.msg("&aYou set &6" + args[0] + " mcmmo credits to " +
				amount + "&a.");
		Util.msg(target, "&aYour mcmmo credits was set to &6" + amount + "&a.");
		return true;
	}

}
