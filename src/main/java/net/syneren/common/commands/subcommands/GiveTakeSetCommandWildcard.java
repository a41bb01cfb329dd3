/*
 * Runs the same get/give/take/set dispatch as the player-based variant, but the target stays a raw
 * string passed to the subclass with no player lookup, so subclasses interpret names themselves.
 * Everything runs in onCommand with no callback. The amount is parsed before the action is chosen
 * and is required for every action except get.
 */
package net.syneren.common.commands.subcommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Lang;

import org.bukkit.util.StringUtil;

public abstract class GiveTakeSetCommandWildcard<T extends Member, X extends Number> extends SubCommand<T>
{

    public GiveTakeSetCommandWildcard(String name, PermissionBase base)
    {
        super(name, base);
        setUsage("<give,take,set,get> <target> [amount]");
    }

    /**
     * The target is the second argument verbatim; it is not checked or resolved here.
     */
    public abstract void get(String target, Sender sender);
    public abstract void give(String target, X amount, Sender sender);
    public abstract void take(String target, X amount, Sender sender);
    public abstract void set(String target, X amount, Sender sender);

    public abstract X parse(String value) throws NumberFormatException;

    @Override
    public void onCommand(Sender sender, String label, String[] args)
    {
        if (args.length < 2 || !(args[0].equalsIgnoreCase("give") ||
                args[0].equalsIgnoreCase("take") || args[0].equalsIgnoreCase("get") || args[0].equalsIgnoreCase("set")))
        {
            sender.msg("&cUsage: &f/" + label +" " + getHelpUsage());
            return;
        }

        X amount = null;
        if (args.length > 2)
        {
            try
            {
                // A NumberFormatException from parse ends the command with the not-a-number
                // message, even for get.
                amount = parse(args[2]);
            } catch (NumberFormatException e)
            {
                sender.msg(Lang.NOT_A_NUMBER);
                return;
            }
        }

        String target = args[1];

        if (args[0].equalsIgnoreCase("get"))
        {
            get(target, sender);
            return;
        }
        // For example, "set all" has no amount and prints the usage, while "set all 5" reaches set
        // with the parsed 5.
        if (amount == null)
        {
            sender.msg("&cUsage: &f/" + label + " " + getHelpUsage());
            return;
        }

        if (args[0].equalsIgnoreCase("give"))
        {
            give(target, amount, sender);
        }else if (args[0].equalsIgnoreCase("take"))
        {
            take(target, amount, sender);
        }
        else if (args[0].equalsIgnoreCase("set"))
        {
            set(target, amount, sender);
        }
    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args)
    {
        // Only the first argument is completed here, by case-insensitive prefix over the four
        // action words, so "t" offers take. Later positions fall back to the parent's completion.
        if (args.length == 1)
        {
            final String lastWord = args[args.length - 1];

            final List<String> matchedScrolls = new ArrayList<>();

            for (String name : Arrays.asList("give", "take", "set", "get"))
            {
                if (StringUtil.startsWithIgnoreCase(name, lastWord))
                    matchedScrolls.add(name);
            }

            return matchedScrolls;
        }
        return super.onTabComplete(s, label, args);
    }
}
