/*
 * Defines the admin command that hands out lightning wands. The constructor registers the module's
 * reload subcommand and a single give subcommand. Give checks the target and the numeric
 * arguments, then asks the module to build the wand stack and puts it in the target's inventory.
 */
package net.syneren.common.modules.modules.lightningwand;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

/**
 * The root command is named adminlightningwand and is tied to its module. Subcommands take the
 * permission base from this instance.
 */
public class LightningWandCommand extends ModuleCommand<Member> {
	
	private final LightningWandModule lightningWandModule;
	
	public LightningWandCommand(LightningWandModule lightningWandModule) {
		super("adminlightningwand", lightningWandModule);
		this.lightningWandModule = lightningWandModule;
		registerReloadCommand();
		
		registerCommand(new Give("give", this));
	}
	
	/**
	 * Handles "give <member> <uses> <chance> [amount]". For example, "give Steve 5 2.5" gives one
	 * wand with 5 uses and a 2.5 chance.
	 */
	class Give extends SubCommand<Member> {
		
		Give(String name, PermissionBase base) {
			super(name, base);
			setUsage("<member> <uses> <chance> [amount]");
			setDescription("Give a member a lightning wand");
		}
		
		@Override
		public void onCommand(Sender sender, String label, String[] args) {
			if (args.length < 3) {
				sender.msg("{prefix}/" + label + " give <member> <uses> <chance> [amount]");
				return;
			}
			Member target = getTarget(args[0]);
			if (target == null) {
				sender.msg("{prefix}" + args[0] + " is not online.");
				return;
			}
			
			int uses, amount;
			double chance;
			
			try {
				uses = Integer.parseInt(args[1]);
			} catch (Exception e) {
				sender.msg("Wrong amount of uses");
				return;
			}
			
			try {
				chance = Double.parseDouble(args[2]);
			} catch (NumberFormatException e) {
				sender.msg("Wrong use of chance");
				return;
			}
			
			// The amount defaults to 1, and a fourth argument that is not a number is silently
			// ignored rather than rejected.
			amount = 1;
			if (args.length > 3) {
				try {
					amount = Integer.parseInt(args[3]);
				} catch (NumberFormatException ignored) {}
			}
			
			// The module expects its arguments in the order uses, amount, chance, which differs
			// from the order the user types them.
			target.giveItem(lightningWandModule.getLightningWand(uses, amount, chance));
			sender.msg("{prefix}You gave " + target.getName() + " " + amount + "x lightning wand with " + uses + " uses and chance " + chance + "%.");
		}
	}
	
}
