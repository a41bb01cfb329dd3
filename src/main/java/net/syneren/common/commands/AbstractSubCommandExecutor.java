/*
 * Base for commands that hand off to named sub commands: the first argument picks a sub command by
 * name or alias, and the remaining arguments are passed on to it. Players and console share one
 * path, since player calls are handed to the console handler. Sub commands are held in a list in
 * registration order, which sets the help page order and decides which one wins when two share a
 * name or alias. A bare call, "help" or "?" shows a help page listing only the sub commands the
 * sender may use.
 */
package net.syneren.common.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.TriConsumer;

import org.bukkit.util.StringUtil;

public abstract class AbstractSubCommandExecutor<T extends Member, S extends SubCommand<T>>
        extends Command<T> implements PermissionBase {

    private final List<S> subCommands = new ArrayList<>();
    private String headerName;

    public AbstractSubCommandExecutor(String name) {
        super(name);
    }

    @SafeVarargs
    public final void registerCommand(S... cmd) {
        subCommands.addAll(Arrays.asList(cmd));
    }

    public final void registerCommand(String name, PermissionBase base, TriConsumer<Sender, String, String[]> consumer) {
        ((List) subCommands).add(new SubCommand<T>(name, base) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                consumer.accept(sender, label, args);
            }
        });
    }

    //reroute commands
    @Override
    public void onPlayerCommand(T member, String label, String[] args) {
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        // When a base permission is set, the whole command is gated on the base plus the
        // lowercased command name. For example, base "x.cmd." and name "Shop" give "x.cmd.shop".
        if (this.getBasePermission() != null) {
            if (!s.hasPermission(getBasePermission() + getName().toLowerCase())) {
                noPermission(s);
                return true;
            }
        }
        // Arguments are tried as a sub command only when the first one is not a help keyword; help
        // keywords are compared ignoring case.
        if (args.length > 0 && !args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("?")) {
            S sub = findCommand(args[0]);
            if (sub != null) {
                if (!sub.hasPermission(s)) {
                    noPermission(s);
                    return true;
                }
                // Drops the sub command name: for example, "/shop buy diamond 3" runs "buy" with
                // ["diamond", "3"], and the original label is kept for usage messages.
                String[] spoofedArgs = new String[args.length - 1];
                System.arraycopy(args, 1, spoofedArgs, 0, args.length - 1);
                Integer minArgs = sub.getMinArgs();
                // A null minimum disables the check. With a minimum of 2 and only ["diamond"], the
                // usage line is sent and the sub command is not run.
                if (minArgs != null && spoofedArgs.length < minArgs) {
                    s.msg("&cUsage: &f/" + label + " " + sub.getHelpUsage());
                    return true;
                }
                sub.onCommand(s, label, spoofedArgs);
            } else {
                notExist(label, s);
            }
            return true;
        } else if (args.length > 0 && (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?"))) {
            help(s, label);
            return true;
        } else {
            // No arguments at all reach rootCommand, which subclasses may override; by default it
            // shows the help page.
            rootCommand(s, label);
            return true;
        }
    }

    public void notExist(String label, Sender s) {
        s.msg("{prefix}This command does not exist.");
    }

    public void noPermission(Sender s) {
        s.msg("&c&l(!)&c You do not have permission.");
    }

    /**
     * Falls back to the command name the first time it is needed, unless setHeaderName has already
     * set a value.
     */
    private String getHeaderName() {
        if (headerName == null) {
            headerName = getName();
        }
        return headerName;
    }

    public void rootCommand(Sender s, String label) {
        help(s, label);
    }

    private void help(Sender s, String label) {
        s.msg("");
        s.msg(" &e▏ &e&l" + getHeaderName() + " &fHelp Page");
        s.msg(" &e▏ &f");
        // Each permitted sub command gets a usage line, followed by its description lines if it
        // has any.
        for (S sub : getSubCommands()) {
            if (sub.hasPermission(s)) {
                s.msg(" &e▏ &7/" + label + " &8" + "►" + " &f" + sub.getHelpUsage());
                sub.sendDescriptionWhenAvailable(s);
            }
        }
        s.msg("");
    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args) {
        // While the first word is being typed, offers the names of permitted sub commands that
        // start with it, ignoring case. Aliases are not offered.
        if (args.length == 1) {
            String lastWord = args[args.length - 1];
            List<String> matchedCommands = new ArrayList<>();
            for (S subs : getSubCommands()) {
                String name = subs.getName();
                if (subs.hasPermission(s) && StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedCommands.add(name);
                }
            }
            return matchedCommands;
        } else if (args.length > 0) {
            // For later words, the sub command completes its own arguments with its name stripped.
            // A null result, or an unknown first word, falls back to the parent completion.
            S sub = findCommand(args[0]);
            if (sub != null) {
                String[] spoofedArgs = new String[args.length - 1];
                System.arraycopy(args, 1, spoofedArgs, 0, args.length - 1);
                List<String> tapComplete = sub.onTabComplete(s, label, spoofedArgs);
                if (tapComplete != null) {
                    return tapComplete;
                }
            }
        }
        return super.onTabComplete(s, label, args);
    }

    /**
     * Checks the name and then the aliases of each sub command in order, ignoring case. Returns
     * the first hit, or null when nothing matches.
     */
    public S findCommand(String s) {
        for (S subs : getSubCommands()) {
            if (subs.getName().equalsIgnoreCase(s)) {
                return subs;
            }
            if (subs.getAliases() != null) {
                for (String alias : subs.getAliases()) {
                    if (alias.equalsIgnoreCase(s)) {
                        return subs;
                    }
                }
            }
        }
        return null;
    }

    public List<S> getSubCommands() {
        return subCommands;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }


}
