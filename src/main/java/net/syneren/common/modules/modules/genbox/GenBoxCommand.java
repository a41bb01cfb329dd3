/*
 * Registers the admin command admingenbox, also reachable as genboxadmin, with two subcommands.
 * give hands GenBox items to an online player, and list prints every stored box with its id,
 * owner, corners and spawn location.
 */
package net.syneren.common.modules.modules.genbox;

import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class GenBoxCommand extends ModuleCommand {

	public GenBoxCommand(GenBoxModule module) {
		super("admingenbox", module);
		addAliases("genboxadmin");
		registerCommand(new SubCommand("give", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				if(args.length < 1) {
					sender.msg("&c&l(!)&c Please use /admingenbox give <player> [amount]");
					return;
				}
				Member target = Members.getMember(args[0]);
				if(target == null) {
					sender.msg(Lang.TARGET_NOT_ONLINE);
					return;
				}
				int amount = 1;
				// The amount is read only when exactly two arguments are given; a non-number keeps
				// 1 and anything below 1 becomes 1, so "give <player> -3" gives one box.
				if(args.length == 2) {
					try {
						amount = Integer.parseInt(args[1]);
						if(amount < 1) amount = 1;
					} catch(NumberFormatException ignored) {

					}
				}
				Util.giveItemStack(target, module.getGenBoxItem(amount));
				sender.msg("&a&l(!)&a You gave " + target.getName() + " " + amount + " Gen Box" + (amount != 1 ? "es" : ""));
			}
		});
		registerCommand(new SubCommand("list", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				// Storage keeps boxes in lists, and each list is walked in turn.
				for (List<GenBox> value : module.getStorage().getGenBoxes().values()) {
					for (GenBox box : value) {
						sender.msg("GenBox " + box.getId());
						sender.msg(" Owner: " + box.getOwner());
						sender.msg(" Pos 1: " + box.getPos1());
						sender.msg(" Pos 2: " + box.getPos2());
						sender.msg(" Spawned Location: " + box.getSpawnLocation());
					}
				}
			}
		});
	}

}
