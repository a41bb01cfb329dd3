/*
 * Routes the "pika" command to registered subcommands by matching the first argument
 * case-insensitively. It also holds the maintenance and rebooting flags and their countdown
 * seconds, which the subcommands, their timer tasks and the login listener all read and write
 * through this one instance. Player calls are forwarded to onConsoleCommand, which checks the
 * pika.commands permission, then the subcommand's enabled flag and its own permission, and prints
 * a usage line when the subcommand returns false. With no argument, "help", "?" or an unknown
 * name, it lists every subcommand the sender may use.
 */
package net.syneren.common.commands.commands.pika;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.pika.subcommands.Maintenance;
import net.syneren.common.commands.commands.pika.subcommands.Rebooting;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

import org.bukkit.util.StringUtil;

public class PikaExecutor extends Command {

    /**
     * Each flag is true while its countdown task runs; the task or the cancel option clears it,
     * and clearing it is how a running task learns to stop.
     */
    private boolean maintenance = false;
    private boolean rebooting = false;

    /**
     * Seconds left in each countdown, set by the subcommand to 60 or the given integer and lowered
     * by one on each task run.
     */
    private int maintenanceTime;
    private int rebootingTime;

    /**
     * Registration order is the order used by the help listing and tab completion.
     */
    private ArrayList<PikaSubCommand> commands = new ArrayList<PikaSubCommand>();


    public PikaExecutor() {
        super("pika");

        registerCommands(
                new Maintenance(this),
                new Rebooting(this)
        );

        // The listener gets this same instance, so login checks see the live rebooting state.
        Core.getInstance().registerListener(new PikaListener(this));
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {

        if (!s.hasPermission("pika.commands")) {
            s.msg("&c&l(!)&c You do not have permission.");
            return true;
        }

        // "help" and "?" skip the lookup on purpose; an unknown name also falls through to the
        // help listing below.
        if (args.length > 0 && !args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("?")) {
            PikaSubCommand sub = findCommand(args[0]);

            if (sub != null) {

                if (!sub.isEnabled()) {
                    s.msg("{prefix}This command is currently disabled.");
                    return true;
                }

                if (!sub.hasPermission(s)) {
                    s.msg("&c&l(!)&c You do not have permission.");
                    return true;
                }

                // A false return means bad usage, so the usage line is printed, e.g. "/pika
                // maintenance [cancel]" followed by the description.
                if (!sub.onCommand(s, label, args)) {
                    s.msg("&e/" + label + " " + sub.getName() + (sub.getArgs() == null ? "" : " " + sub.getArgs()));
                    s.msg(sub.getDescription() == null ? null : "&f" + sub.getDescription());
                }
                return true;
            }
        }

        // The help listing shows only the subcommands whose hasPermission passes for this sender.
        s.msg("  &b&l➜ &e&lPika &c&lCore &f&lCommands");
        s.msg("");
        for (PikaSubCommand sub : commands) {
            if (sub.hasPermission(s)) {
                s.msg("&e/" + label + " " + sub.getName() + (sub.getArgs() == null ? "" : " " + sub.getArgs()));
                s.msg(sub.getDescription() == null ? null : "&f" + sub.getDescription());
                s.msg("");
            }
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args) {

        // Only the first argument completes to subcommand names; later arguments fall back to the
        // player-name completion in Command.
        if (args.length == 1) {
            String lastWord = args[args.length - 1];

            ArrayList<String> matchedCommands = new ArrayList<>();
            for (PikaSubCommand subs : commands) {
                String name = subs.getName();
                if (subs.hasPermission(s) && StringUtil.startsWithIgnoreCase(name, lastWord)) {
                    matchedCommands.add(name);
                }
            }

            return matchedCommands;
        }

        return super.onTabComplete(s, label, args);
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // A Member is passed as the Sender, so players get the same checks and output as the
        // console.
        onConsoleCommand(member, label, args);
    }

    private void registerCommands(PikaSubCommand... cmd) {
        commands.addAll(Arrays.asList(cmd));
    }

    /**
     * Linear scan that ignores case; the first match wins and null means no subcommand has that
     * name.
     */
    private PikaSubCommand findCommand(String s) {
        for (PikaSubCommand cmds : commands) {
            if(cmds.getName().equalsIgnoreCase(s)) return cmds;
        }
        return null;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public boolean isRebooting() {
        return rebooting;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    public void setRebooting(boolean rebooting) {
        this.rebooting = rebooting;
    }

    public int getMaintenanceTime() {
        return maintenanceTime;
    }

    public int getRebootingTime() {
        return rebootingTime;
    }

    public void setMaintenanceTime(int maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public void setRebootingTime(int rebootingTime) {
        this.rebootingTime = rebootingTime;
    }
}
