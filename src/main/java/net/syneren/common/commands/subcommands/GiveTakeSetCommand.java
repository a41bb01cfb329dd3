/*
 * Base for sub-commands that get, give, take or set a numeric amount on a player. Subclasses
 * supply the four actions and the number parser. The action word is checked first. The target name
 * is then resolved through Members.getOfflinePlayer with a callback, and all further parsing and
 * the dispatch happen inside that callback.
 */
package net.syneren.common.commands.subcommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Lang;

import org.bukkit.util.StringUtil;

public abstract class GiveTakeSetCommand<T extends Member, X extends Number> extends SubCommand<T>
{

    public GiveTakeSetCommand(String name, PermissionBase base)
    {
        super(name, base);
        setUsage("<give,take,set,get> <target> [amount]");
    }

    public abstract void get(T target, Sender sender);
    public abstract void give(T target, X amount, Sender sender);
    public abstract void take(T target, X amount, Sender sender);
    public abstract void set(T target, X amount, Sender sender);

    /**
     * Must signal bad input with NumberFormatException, since only that exception is caught and
     * turned into the not-a-number message.
     */
    public abstract X parse(String value) throws NumberFormatException;

    @Override
    public void onCommand(Sender sender, String label, String[] args)
    {
        // Rejects a missing target or an unknown action word, compared case-insensitively, before
        // any player lookup.
        if (args.length < 2 || !(args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("take") || args[0].equalsIgnoreCase("get") || args[0].equalsIgnoreCase("set")))
        {
            sender.msg("&cUsage: &f/" + label +" " + getHelpUsage());
            return;
        }

        Members.getOfflinePlayer(args[1], returnedClass(), target ->
        {
            // The callback receives null when no player matches the name.
            if (target == null)
            {
                sender.msg(Lang.TARGET_NOT_FOUND);
                return;
            }

            X amount = null;
            if (args.length > 2)
            {
                try
                {
                    // The amount is parsed before the action is checked, so even get fails on a
                    // malformed third argument.
                    amount = parse(args[2]);
                } catch (NumberFormatException e)
                {
                    sender.msg(Lang.NOT_A_NUMBER);
                    return;
                }
            }

            if (args[0].equalsIgnoreCase("get"))
            {
                get(target, sender);
                return;
            }
            // Give, take and set need an amount but get does not, so "get Steve" works while "give
            // Steve" prints the usage.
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
        });
    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args)
    {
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
