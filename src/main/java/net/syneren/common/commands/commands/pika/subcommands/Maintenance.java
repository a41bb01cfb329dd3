/*
 * Handles "/pika maintenance [seconds|cancel]". A start sets the flag and the time (60 or a given
 * integer), turns the whitelist on through the console, and starts a MaintenanceTask every 20
 * ticks. A second start while one is running is refused. The method returns true on every path, so
 * the executor never prints the usage line for it.
 */
package net.syneren.common.commands.commands.pika.subcommands;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.pika.PikaExecutor;
import net.syneren.common.commands.commands.pika.PikaSubCommand;
import net.syneren.common.commands.commands.pika.task.MaintenanceTask;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;

public class Maintenance extends PikaSubCommand {

    private PikaExecutor executor;

    public Maintenance(PikaExecutor executor) {
        super("maintenance");
        this.executor = executor;
        setArgs("[cancel]");
    }

    @Override
    public boolean onCommand(Sender s, String label, String[] args) {

        // args[0] is the subcommand name itself, so the option is the second token.
        String arg2 = args.length > 1 ? args[1] : null;

        // Cancel clears the flag and turns the whitelist back off; the running task sees this on its
        // next tick, announces the cancel and stops.
        if(arg2 != null && arg2.equalsIgnoreCase("cancel")) {
            if (executor.isMaintenance()) {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "whitelist off");
            }
            executor.setMaintenance(false);
            return true;
        }

        // Refusing a second start keeps a single task counting down the shared time.
        if (executor.isMaintenance()) {
            s.msg("{prefix}There is already a maintenance!");
            return true;
        }

        executor.setMaintenance(true);
        // The default of 60 stays when the argument is not an integer, e.g. "/pika maintenance
        // abc" counts down from 60 while "/pika maintenance 15" counts from 15.
        executor.setMaintenanceTime(60);

        if(arg2 != null && Util.isInteger(arg2)) {
            executor.setMaintenanceTime(Integer.parseInt(arg2));
        }

        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "whitelist on");

        // A delay of 0 and a period of 20 ticks means the first run is immediate and later runs
        // come about once a second.
        new MaintenanceTask(executor).runTaskTimer(Core.getPlugin(), 0, 20);

        s.msg("{prefix}Maintenance successfully started!");

        return true;
    }
}
