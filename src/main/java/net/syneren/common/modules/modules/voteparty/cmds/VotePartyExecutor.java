/*
 * Runs the "voteparty" command by sending its first argument to one of four registered subcommands
 * (set, fake, reload, info). Permission checks and the help list happen here. Player commands take
 * the same path as console commands, and tab completion offers only subcommand names the sender
 * has permission for.
 */
package net.syneren.common.modules.modules.voteparty.cmds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.voteparty.VoteParty;
import net.syneren.common.modules.modules.voteparty.cmds.subcommands.Fake;
import net.syneren.common.modules.modules.voteparty.cmds.subcommands.Info;
import net.syneren.common.modules.modules.voteparty.cmds.subcommands.Reload;
import net.syneren.common.modules.modules.voteparty.cmds.subcommands.Set;

import org.bukkit.util.StringUtil;

public class VotePartyExecutor extends Command {

    /**
     * Registration order, fixed in the constructor, is the order the help list prints and the
     * order findCommand searches.
     */
    private List<VotePartySubCommand> commands = new ArrayList<>();

    public VotePartyExecutor(VoteParty vp) {
        super("voteparty");

        this.registerCommands(new Set(vp), new Fake(vp), new Reload(vp), new Info(vp));
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {

        // The base permission is checked before any argument is read, so without it even the help
        // list is refused.
        if(!s.hasPermission("voteparty.command")) {
            s.msg("&c&l(!)&c You do not have permission.");
            return true;
        }

        // A subcommand runs only if the first argument names one; "help", "?", an unknown name or
        // no arguments all fall through to the help list. For example, "/voteparty set 5"
        // dispatches to Set with args ["set", "5"], while "/voteparty foo" prints the list.
        if(args.length > 0 && (!args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("?"))) {
            VotePartySubCommand sub = findCommand(args[0]);
            if(sub != null) {
                if(!sub.isEnabled()) {
                    s.msg("{prefix}This command is currently disabled.");
                    return true;
                }

                if(!sub.hasPermission(s)) {
                    s.msg("&c&l(!)&c You do not have permission.");
                    return true;
                }

                // A subcommand returning false gets a usage line built from its name and args,
                // such as "/voteparty set <votes>", followed by its description.
                if(!sub.onCommand(s, label, args)) {
                    s.msg("&e/" + label + " " + sub.getName() + (sub.getArgs() == null ? "" : (" " + sub.getArgs())));
                    s.msg(sub.getDescription() == null ? null : ("&f" + sub.getDescription()));
                }

                return true;
            }
        }

        s.msg("&b&lVoteParty Commands");
        s.msg("");

        // Subcommands the sender lacks permission for are left out of the list.
        for(VotePartySubCommand sub : commands) {
            if(!sub.hasPermission(s)) continue;

            s.msg("&e/" + label + " " + sub.getName() + (sub.getArgs() == null ? "" : (" " + sub.getArgs())));
            s.msg(sub.getDescription() == null ? null : ("&f" + sub.getDescription()));
            s.msg("");
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args) {
        // Only the first argument is completed, by case-insensitive prefix, so "s" yields "set".
        // Deeper arguments go to the parent's completion.
        if(args.length == 1) {
            String lastWord = args[args.length - 1];
            List<String> matchedCommands = new ArrayList<>();

            for(VotePartySubCommand subs : commands) {
                String name = subs.getName();

                if(!subs.hasPermission(s)) continue;

                if (StringUtil.startsWithIgnoreCase(name, lastWord))
                    matchedCommands.add(name);
            }

            return matchedCommands;
        } else return super.onTabComplete(s, label, args);
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // A Member is passed as the Sender, so players get the same permission checks and output
        // as the console.
        onConsoleCommand(member, label, args);
    }

    private void registerCommands(VotePartySubCommand... cmd) {
        commands.addAll(Arrays.asList(cmd));
    }

    /**
     * Names match case-insensitively and the first match in registration order wins. Returns null
     * when nothing matches, which the caller treats as a request for help.
     */
    private VotePartySubCommand findCommand(String s) {
        for(VotePartySubCommand cmds : commands) {
            if(cmds.getName().equalsIgnoreCase(s)) {
                return cmds;
            }
        }
        return null;
    }
}
