/*
 * Builds the "adminfairy" command from a reload subcommand, list and give-item subcommands, and
 * two anonymous fairy subcommands that unlock or remove a fairy on a member. Both fairy
 * subcommands extend AbstractFairyCommand. It parses "<member> <fairy>" and resolves each
 * argument, then calls the five-argument onCommand only with a found member and fairy. The
 * subclasses therefore only decide whether the member's fairy set should change.
 */
package net.syneren.common.modules.modules.fairies.commands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.commands.subcommands.GiveItemSubCommand;
import net.syneren.common.commands.subcommands.ListSubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.fairies.Fairy;
import net.syneren.common.modules.modules.fairies.FairyMember;
import net.syneren.common.modules.modules.fairies.FairyModule;
import net.syneren.common.utils.Lang;

public class AdminFairyCommand extends ModuleCommand<FairyMember> {

	public AdminFairyCommand(FairyModule module) {
		super("adminfairy", module);
		registerReloadCommand();
		registerCommand(new ListSubCommand(this, module));
		registerCommand(new GiveItemSubCommand(this, module));
		registerCommand(new AbstractFairyCommand(module, "unlockfairy", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args, FairyMember member, Fairy fairy) {
				// Unlocking is refused when the member already has the fairy, so this path never
				// calls unlockedFairy twice for the same fairy.
				if (member.hasFairy(fairy)) {
					sender.msg("&a&l(!)&a " + member.getName() + " already has fairy " + fairy.getName());
					return;
				}

				member.unlockedFairy(fairy);
				sender.msg("&a&l(!)&a " + member.getName() + " unlocked fairy " + fairy.getName());
			}
		});
		registerCommand(new AbstractFairyCommand(module, "removefairy", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args, FairyMember member, Fairy fairy) {
				// Removal is refused when the member lacks the fairy, so removeFairy is only
				// reached for a fairy the member holds.
				if (!member.hasFairy(fairy)) {
					sender.msg("&a&l(!)&a " + member.getName() + " does not has fairy " + fairy.getName());
					return;
				}

				member.removeFairy(fairy);
				sender.msg("&a&l(!)&a Does no longer has fairy " + fairy.getName());
			}
		});
	}

	/**
	 * Template for subcommands that take a member name and then a fairy key. A missing argument,
	 * an unresolved member or an unknown fairy each end with a message before the abstract handler
	 * runs.
	 */
	abstract static class AbstractFairyCommand extends SubCommand<FairyMember> {

		private FairyModule module;

		public AbstractFairyCommand(FairyModule module, String name, PermissionBase base) {
			super(name, base);
			this.module = module;
			super.setUsage("<member> <fairy>");
		}

		@Override
		public void onCommand(Sender sender, String label, String[] args) {
			// Arguments past the second still reach the handler in args, but neither handler here
			// reads them.
			if (args.length < 2) {
				sender.msg("&cUsage: &f/" + label + " " + getHelpUsage());
				return;
			}

			// A null result from the member lookup is reported to the sender as the target not
			// being online.
			FairyMember member = Members.getMember(args[0], FairyMember.class);
			if (member == null) {
				sender.msg(Lang.TARGET_NOT_ONLINE);
				return;
			}

			Fairy fairy = module.getItem(args[1]);
			if (fairy == null) {
				sender.msg("&c&l(!)&c Fairy not found.");
				return;
			}

			onCommand(sender, label, args, member, fairy);
		}

		public abstract void onCommand(Sender sender, String label, String[] args, FairyMember member, Fairy fairy);

	}
}
