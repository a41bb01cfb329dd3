/*
 * Handles the command that gives throwable cobwebs. Player and console calls share one parser. No
 * arguments, or "help", prints usage, and any other single word prints an error. give <player>
 * <amount> builds a stack with ThrowableCobwebs.getItem and adds it to the online target's
 * inventory.
 */
package net.syneren.common.modules.modules.specials.throwablecobwebs;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

import org.bukkit.inventory.ItemStack;

public class ThrowableCobwebsCommand extends Command
{
	
	public ThrowableCobwebsCommand()
	{
		super("throwablecobwebs");
		setAliases(Arrays.asList("throwablecobweb", "tweb"));
	}
	
	@Override
	public void onPlayerCommand(Member member, String label, String[] args)
	{
		// A Member is passed on as the Sender, so players get exactly the console behaviour.
		onConsoleCommand(member, label, args);
	}
	
	@Override
	public boolean onConsoleCommand(Sender s, String label, String[] args)
	{
		if (args.length <= 1)
        {
            if (args.length == 0)
            {
                help(s, label);
            }
            else
			{
				if (args[0].equalsIgnoreCase("help"))
				{
					help(s, label);
				}
				else
				{
					error(s, label);
				}
			}
        }
        else if (args.length == 3)
        {
			if (args[0].equalsIgnoreCase("give"))
			{
				final Member target = getTarget(args[1]);
				if (target == null)
				{
					s.msg("&c&l(!)&c Player is currently offline.");
					return true;
				}
				
				// Text that parseInt rejects, including numbers beyond int range, gets the same
				// message as amounts below 1. For example "/tweb give Steve 16" passes every check
				// and gives a stack of 16.
				final int amount;
				try
				{
					amount = Integer.parseInt(args[2]);
				} catch (NumberFormatException ignore)
				{
					s.msg("&c&l(!)&c Invalid amount! Please enter either 1 or higher for the amount.");
					return true;
				}
				if (amount < 1)
				{
					s.msg("&c&l(!)&c Invalid amount! Please enter either 1 or higher for the amount.");
					return true;
				}
				
				final ItemStack cobweb = ThrowableCobwebs.getItem(amount);
				
				// The item is given before the target is told, and the sender receives no
				// confirmation of their own.
				target.giveItem(cobweb);
				target.msg("&a&l(!)&a ThrowableCobweb(s) have been added to your inventory and are ready for use.");
			}
			else
			{
				error(s, label);
			}
        }
		return true;
	}
	
	private void help(Sender s, String label)
	{
		s.msg("&c/" + label + " give <player> <amount> &7Give players throwable cobwebs.");
	}
	
	private void error(Sender s, String label)
	{
		s.msg("&cThis is an invalid command. Please use /" + label + " help for more information.");
	}
}
