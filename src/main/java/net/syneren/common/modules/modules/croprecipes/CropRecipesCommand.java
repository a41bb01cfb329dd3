/*
 * Registers an admin command with an alias and a reload subcommand. Its give subcommand hands the
 * item of a named recipe to a named player. It checks the argument count, that the player was
 * found and that the recipe exists, and lists every recipe key when the recipe is not found.
 */
package net.syneren.common.modules.modules.croprecipes;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class CropRecipesCommand extends ModuleCommand {
	public CropRecipesCommand(CropRecipesModule module) {
		super("admincropsrecipes", module);
		addAliases("admincroprecipes");
		registerReloadCommand();

		registerCommand(new SubCommand("give", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				if (args.length != 2) {
					sender.msg("&c&l(!)&c Use /admincropsrecipes give <player> <recipe>");
					return;
				}
				Member member = Members.getMember(args[0]);
				if (member == null) {
					sender.msg(Lang.TARGET_NOT_ONLINE);
					return;
				}
				// Map keys are lowercased types, so the argument is lowercased before lookup; for
				// example, Berry finds berry.
				CropRecipes recipes = module.getRecipes().get(args[1].toLowerCase());
				if (recipes == null) {
					sender.msg("&c&l(!)&c Invalid recipe. Available recipes:");
					for (String r : module.getRecipes().keySet()) {
						sender.msg(" &7- &f" + r);
					}
					return;
				}
				Util.giveItemStack(member, recipes.getItem());
				sender.msg("&a&l(!)&a You gave " + member.getName() + " a " + recipes.getType()
						+ " crop recipe.");

			}
		});
	}
}
