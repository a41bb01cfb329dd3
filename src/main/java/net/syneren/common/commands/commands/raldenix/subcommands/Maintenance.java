/*
 * Starts or cancels a maintenance countdown. Starting sets the executor's flag and seconds, turns
 * the server whitelist on through the console and schedules a MaintenanceTask every 20 ticks off
 * the main thread. Cancelling only clears the flag; the task notices on its next run.
 */
package net.syneren.common.commands.commands.raldenix.subcommands;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.raldenix.RaldeNixExecutor;
import net.syneren.common.commands.commands.raldenix.RaldeNixSubCommand;
import net.syneren.common.commands.commands.raldenix.task.MaintenanceTask;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;

public class Maintenance extends RaldeNixSubCommand {

    public Maintenance(RaldeNixExecutor executor) {
        super("maintenance", executor);
        this.setUsage("[cancel]");
    }

    @Override
    public void onCommand(Sender s, String label, String[] args) {
        // Null stands for "no argument", so the checks below never index an empty array.
        String arg1 = args.length > 0 ? args[0] : null;
        // Cancelling clears the flag and turns the whitelist off again; the running task sees it on
        // its next tick, announces it and stops.
        if (arg1 != null && arg1.equalsIgnoreCase("cancel")) {
            // The whitelist is turned off only if maintenance was running, so cancelling while
            // idle leaves it as it is.
            if (this.executor.isMaintenance()) {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "whitelist off");
            }
            this.executor.setMaintenance(false);
            return;
        }
        if (this.executor.isMaintenance()) {
            s.msg("{prefix}There is already a maintenance!");
            return;
        }
        // The flag is set before the task starts, because a task that saw it false would cancel
        // itself on its first run.
        this.executor.setMaintenance(true);
        // Default of 60 seconds; "/raldenix maintenance 30" replaces it with 30, while a
        // non-numeric word such as "soon" keeps 60.
        this.executor.setMaintenanceTime(60);
        if (arg1 != null &&
                Util.isInteger(arg1)) {
            executor.setMaintenanceTime(Integer.parseInt(arg1));
        }
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "whitelist on");
        // Delay 0 and period 20 ticks: the first run happens at once, then roughly once per
        // second.
        new MaintenanceTask(executor).runTaskTimerAsynchronously(Core.getPlugin(), 0, 20);
        s.msg("{prefix}Maintenance successfully started!");


    }
}
