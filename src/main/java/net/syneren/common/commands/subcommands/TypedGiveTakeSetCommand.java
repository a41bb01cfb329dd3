/*
 * Base for get/give/take/set sub-commands that take a type argument, of generic type V, between
 * the target and the amount. The action word is checked first. The target is then resolved by name
 * through Members.getOfflinePlayer. Inside its callback the type and amount are parsed before
 * dispatch to the abstract action that matches the word.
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

public abstract class TypedGiveTakeSetCommand<T extends Member, X extends Number, V> extends SubCommand<T>
{

    public TypedGiveTakeSetCommand(String name, PermissionBase base)
    {
        super(name, base);
        setUsage("<give,take,set,get> <target> [type] [amount]");
    }

    public abstract void get(T target, V type, Sender sender);
    public abstract void give(T target, V type, X amount, Sender sender);
    public abstract void take(T target, V type, X amount, Sender sender);
    public abstract void set(T target, V type, X amount, Sender sender);

    public abstract X parse(String value) throws NumberFormatException;

    /**
     * May throw any exception; every failure is reported to the sender as an invalid type.
     */
    public abstract V parseType(String value) throws Exception;

    @Override
    public void onCommand(Sender sender, String label, String[] args)
    {
        if (args.length < 2 || !(args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("take") || args[0].equalsIgnoreCase("get") || args[0].equalsIgnoreCase("set")))
        {
            sender.msg("&cUsage: &f/" + label +" " + getHelpUsage());
            return;
        }

        Members.getOfflinePlayer(args[1], returnedClass(), target ->
        {
            if (target == null)
            {
                sender.msg(Lang.TARGET_NOT_FOUND);
                return;
            }


            // The type is optional here. With no third argument, typed stays null and is passed as
            // null to get; the other actions print the usage, since the amount is then missing
            // too.
            V typed = null;
            if (args.length > 2)
            {
                try
                {
                    typed = parseType(args[2]);
                } catch (Exception e)
                {
                    sender.msgPrefix("&c", "Invalid type was given");
                    return;
                }
            }

            X amount = null;
            // The amount is the fourth argument, so "give Steve gold 10" parses gold as the type
            // and 10 as the amount.
            if (args.length > 3)
            {
                try
                {
                    amount = parse(args[3]);
                } catch (NumberFormatException e)
                {
                    sender.msg(Lang.NOT_A_NUMBER);
                    return;
                }
            }

            // get skips the amount check and may receive a null type when only the target was
            // given.
            if (args[0].equalsIgnoreCase("get"))
            {
                get(target, typed, sender);
                return;
            }
            if (amount == null)
            {
                sender.msg("&cUsage: &f/" + label + " " + getHelpUsage());
                return;
            }

            if (args[0].equalsIgnoreCase("give"))
            {
                give(target, typed, amount, sender);
            }else if (args[0].equalsIgnoreCase("take"))
            {
                take(target, typed, amount, sender);
            }
            else if (args[0].equalsIgnoreCase("set"))
            {
                set(target, typed, amount, sender);
            }
        });
    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args)
    {
        // Only the first argument is completed here; type and amount suggestions come from the
        // parent.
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
