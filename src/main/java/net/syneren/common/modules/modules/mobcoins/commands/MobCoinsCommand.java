/*
 * Runs the member mob coin command for depositing coin items, withdrawing them and viewing
 * balances. Deposit and withdraw are only checked while coin currency is enabled in the config;
 * viewcoins is always available. Each action first checks its own permission. With fewer than two
 * arguments, or an unknown action, the command list is shown, and more than two arguments are
 * ignored.
 */
package net.syneren.common.modules.modules.mobcoins.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.utils.Util;

import org.bukkit.inventory.ItemStack;

public class MobCoinsCommand extends Command<MobCoinsMember> {

	private final MobCoins mobCoins;

	public MobCoinsCommand(MobCoins mobCoins) {
		super("mobcoins");

		this.mobCoins = mobCoins;
	}

	@Override
	public void onPlayerCommand(MobCoinsMember member, String command, String[] args) {
		if (args.length < 2) {
			// Fewer than two arguments means no action has an amount or name, so the command list
			// is shown.
			commands(member);
			return;
		}

		if (args.length == 2) {
			/*
			 * Deposit and withdraw only exist while coins are physical items
			 */
			if (!mobCoins.getConfig().getBoolean("disable-coin-currency", false)) {
				if (args[0].equalsIgnoreCase("deposit")) {
					if (!member.hasPermission("mobcoins.deposit")) {
						member.msg(mobCoins.getConfig().getString("messages.no-permission"));
						return;
					}

					int amount;
					try {
						amount = Integer.parseInt(args[1]);
					} catch (NumberFormatException e) {
						member.msg(mobCoins.getConfig().getString("messages.invalid-number"));
						return;
					}

					if (amount <= 0) {
						member.msg(mobCoins.getConfig().getString("messages.deposit-under-zero"));
						return;
					}

					// The one-coin stack serves only as a template, because containsAtLeast counts
					// similar items across all stacks regardless of each stack's size.
					if (!member.getInventory().containsAtLeast(mobCoins.getCoin(1), amount)) {
						member.msg(mobCoins.getConfig().getString("messages.deposit-not-enough").replace("{amount}",
								Util.format(amount)));
						return;
					}
					// Removal runs only after the count check passes, so the balance below is
					// credited only for coins that were taken.
					member.getInventory().removeItem(new ItemStack[] { mobCoins.getCoin(amount) });
					member.msg(mobCoins.getConfig().getString("messages.deposit-success").replace("{amount}",
							Util.format(amount)));
					member.playSound(mobCoins.getConfig().getString("sounds.deposit-success"), 5f, 1f);
					member.addMobCoins(amount, true, false);
					// Resends the inventory so the client shows the removed coins.
					member.updateInventory();
					return;
				}

				if (args[0].equalsIgnoreCase("withdraw")) {
					if (!member.hasPermission("mobcoins.withdraw")) {
						member.msg(mobCoins.getConfig().getString("messages.no-permission"));
						return;
					}

					int amount;
					try {
						amount = Integer.parseInt(args[1]);
					} catch (NumberFormatException e) {
						member.msg(mobCoins.getConfig().getString("messages.invalid-number"));
						return;
					}

					if (amount <= 0) {
						// Non-positive withdrawals reuse the deposit-under-zero message.
						member.msg(mobCoins.getConfig().getString("messages.deposit-under-zero"));
						return;
					}
					// firstEmpty returns -1 when no slot is free, and a withdrawal needs at least
					// one empty slot.
					if (member.getInventory().firstEmpty() == -1) {
						member.msg(mobCoins.getConfig().getString("messages.withdraw-inventory-full"));
						return;
					}

					if (member.getMobCoins() >= amount) {
						// Only the balance is checked here, and the withdrawal itself is done by
						// making the member run /mobcoinswithdraw.
						member.chat("/mobcoinswithdraw " + amount);
					} else {
						member.msg(mobCoins.getConfig().getString("messages.withdraw-not-enough").replace("{amount}",
								Util.format(amount)));
					}
					return;
				}
			}
			if (args[0].equalsIgnoreCase("viewcoins")) {
				if (!member.hasPermission("mobcoins.viewcoins")) {
					member.msg(mobCoins.getConfig().getString("messages.no-permission"));
					return;
				}

				MobCoinsMember target = mobCoins.getTarget(args[1]);

				// An unknown name, a hidden member, or the member themselves all show the member's
				// own balance instead.
				if (target == null || !member.canSee(target) || target == member) {
					for (String all : mobCoins.getConfig().getStringList("messages.your-balance-format")) {
						all = all.replace("{amount}", Util.format(member.getMobCoins()));
						member.msg(all);
					}
					return;
				}

				// Each configured line is sent with the target's balance and name filled in.
				for (String all : mobCoins.getConfig().getStringList("messages.others-balance-format")) {
					all = all.replace("{amount}", Util.format(target.getMobCoins()));
					all = all.replace("{member}", target.getName());
					member.msg(all);
				}
				return;
			}

			// Reached for an unknown action, and also for deposit or withdraw when coin currency
			// is disabled.
			commands(member);
		}
	}

	private void commands(Sender s) {
		s.msg("&e&l(!) &eMob Coin Commands:");
		// Deposit and withdraw appear in the list only while coin currency is enabled, matching
		// the check in onPlayerCommand.
		if (!mobCoins.getConfig().getBoolean("disable-coin-currency", false)) {
			s.msg(" &8» &f/mobcoins &7deposit <amount>");
			s.msg(" &8» &f/mobcoins &7withdraw <amount>");
		}
		s.msg(" &8» &f/mobcoins &7viewcoins <member>");
	}
}
