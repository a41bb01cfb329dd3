/*
 * Runs the mob coin admin command, dispatching on the number of arguments. Zero arguments print
 * usage, one runs reload, two run reset, and three run set, give or take against a named member.
 * Each reply text is read from the module config when it is sent. Unknown subcommands print usage,
 * and more than three arguments end with no reply.
 */
package net.syneren.common.modules.modules.mobcoins.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.utils.Util;

public class MobAdminCommand extends Command {

	private MobCoins mobCoins;

	public MobAdminCommand(MobCoins mobCoins) {
		super("adminmob");
		setAliases(Arrays.asList("mobadmin"));
		setPermission("mobcoins.admin");

		this.mobCoins = mobCoins;
	}

	@Override
	public void onPlayerCommand(Member member, String command, String[] args) {
		// Players share the console path, so both kinds of sender get the same checks and replies.
		onConsoleCommand(member, command, args);
	}

	@Override
	public boolean onConsoleCommand(Sender s, String command, String[] args) {
		if (args.length == 0) {
			adminCommands(s);
			return true;
		}

		// reload
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("reload")) {
				mobCoins.reloadConfig();
				// The message is read after the reload, so it uses the freshly loaded text.
				s.msg(mobCoins.getConfig().getString("messages.reload-success"));
			} else {
				adminCommands(s);
			}
			return true;
		}

		// reset
		if (args.length == 2) {
			if (args[0].equalsIgnoreCase("reset")) {
				MobCoinsMember target = mobCoins.getTarget(args[1]);
				// A member the sender cannot see is handled like one that does not exist and gets
				// the invalid-member reply.
				if (target != null && s.canSee(target)) {
					target.setMobCoins(0);
					// The sender's message fills in {member}, while the target's message has no
					// placeholders.
					s.msg(mobCoins.getConfig().getString("messages.mobcoins-reset").replace("{member}",
							target.getName()));
					target.msg(mobCoins.getConfig().getString("messages.mobcoins-reset-other"));
				} else {
					s.msg(mobCoins.getConfig().getString("messages.invalid-member"));
				}
			} else {
				adminCommands(s);
			}
			return true;
		}

		// set give take
		if (args.length == 3) {
			if (args[0].equalsIgnoreCase("set")) {
				MobCoinsMember target = mobCoins.getTarget(args[1]);
				if (target != null && s.canSee(target)) {
					// Integer.valueOf rejects decimals such as "1.5" and values outside the int
					// range, and both give the invalid-number reply.
					int amount;
					try {
						amount = Integer.valueOf(args[2]);
					} catch (NumberFormatException e) {
						s.msg(mobCoins.getConfig().getString("messages.invalid-number"));
						return true;
					}
					// Replaces the balance, whereas give adds to it and take subtracts from it.
					target.setMobCoins(amount);
					s.msg(mobCoins.getConfig().getString("messages.mobcoins-set").replace("{member}", target.getName())
							.replace("{amount}", Util.format(amount)));
					target.msg(mobCoins.getConfig().getString("messages.mobcoins-set-other").replace("{amount}",
							Util.format(amount)));
				} else {
					s.msg(mobCoins.getConfig().getString("messages.invalid-member"));
				}
			} else if (args[0].equalsIgnoreCase("give")) {
				MobCoinsMember target = mobCoins.getTarget(args[1]);
				if (target != null && s.canSee(target)) {
					int amount;
					try {
						amount = Integer.valueOf(args[2]);
					} catch (NumberFormatException e) {
						s.msg(mobCoins.getConfig().getString("messages.invalid-number"));
						return true;
					}
					target.addMobCoins(amount);
					s.msg(mobCoins.getConfig().getString("messages.mobcoins-give").replace("{member}", target.getName())
							.replace("{amount}", Util.format(amount)));
					target.msg(mobCoins.getConfig().getString("messages.mobcoins-give-other").replace("{amount}",
							Util.format(amount)));
				} else {
					s.msg(mobCoins.getConfig().getString("messages.invalid-member"));
				}
			} else if (args[0].equalsIgnoreCase("take")) {
				MobCoinsMember target = mobCoins.getTarget(args[1]);
				if (target != null && s.canSee(target)) {
					int amount;
					try {
						amount = Integer.valueOf(args[2]);
					} catch (NumberFormatException e) {
						s.msg(mobCoins.getConfig().getString("messages.invalid-number"));
						return true;
					}
					target.removeMobCoins(amount);
					s.msg(mobCoins.getConfig().getString("messages.mobcoins-take").replace("{member}", target.getName())
							.replace("{amount}", Util.format(amount)));
					target.msg(mobCoins.getConfig().getString("messages.mobcoins-take-other").replace("{amount}",
							Util.format(amount)));
				} else {
					s.msg(mobCoins.getConfig().getString("messages.invalid-member"));
				}
			} else {
				adminCommands(s);
			}
		}
		// Reached with no reply when more than three arguments are given.
		return true;
	}

	/**
	 * Prints the usage list for any unrecognized form of the command.
	 */
	private void adminCommands(Sender s) {
		s.msg("&e&l(!) &eMob Admin Commands:");
		s.msg(" &8» &f/mobadmin &7set <member> <amount>");
		s.msg(" &8» &f/mobadmin &7give <member> <amount>");
		s.msg(" &8» &f/mobadmin &7take <member> <amount>");
		s.msg(" &8» &f/mobadmin &7reset <member>");
		s.msg(" &8» &f/mobadmin &7reload");
	}
}
