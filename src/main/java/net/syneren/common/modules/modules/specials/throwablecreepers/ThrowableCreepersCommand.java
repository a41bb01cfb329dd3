/*
 * Handles the command that gives throwable creepers, named throwablecreepers with two aliases. It
 * parses like the cobweb command but accepts three or more arguments. An optional fourth word
 * "charged" selects the charged egg instead of the plain one.
 */
package net.syneren.common.modules.modules.specials.throwablecreepers;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

import org.bukkit.inventory.ItemStack;

public class ThrowableCreepersCommand extends Command
{
	
	public ThrowableCreepersCommand()
	{
		super("throwablecreepers");
		setAliases(Arrays.asList("throwablecreeper", "tweb"));
	}
	
	@Override
	public void onPlayerCommand(final Member member, final String label, final String[] args)
	{
		// Players reach the same parser as the console because a Member is passed on as the
		// Sender.
		onConsoleCommand(member, label, args);
	}
	
	@Override
	public boolean onConsoleCommand(final Sender s, final String label, final String[] args)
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
        else if (args.length >= 3)
        {
			if (args[0].equalsIgnoreCase("give"))
			{
				final Member target = getTarget(args[1]);
				if (target == null)
				{
					s.msg("&c&l(!)&c Player is currently offline.");
					return true;
				}
				
				// Unparseable text, int overflow and amounts below 1 all return early with one
				// message, before anything is built or given.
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
				
				// The plain egg is built first and replaced when the fourth argument is "charged"
				// in any letter case. Words after the fourth are ignored. For example "give Steve
				// 3 charged" gives three charged eggs, while "give Steve 3 foo" gives three plain
				// ones.
				ItemStack creeper = ThrowableCreepers.getItem(amount);
				
				if (args.length > 3 && args[3].equalsIgnoreCase("charged"))
				{
					creeper = ThrowableCreepers.getChargedItem(amount);
					target.msg("&a&l(!)&a Charged Throwablecreeper(s) have been added to your inventory and are ready for use.");
				}
				else
					target.msg("&a&l(!)&a Throwablecreeper(s) have been added to your inventory and are ready for use.");
				
				// Here the target is messaged before the item is handed over.
				target.giveItem(creeper);
			}
			else
			{
				error(s, label);
			}
        }
		return true;
	}
	
	private void help(final Sender s, final String label)
	{
		s.msg("&c/" + label + " give <player> <amount> [charged] &7Give players throwable creepers.");
	}
	
	private void error(final Sender s, final String label)
	{
		s.msg("&cThis is an invalid command. Please use /" + label + " help for more information.");
	}
}
