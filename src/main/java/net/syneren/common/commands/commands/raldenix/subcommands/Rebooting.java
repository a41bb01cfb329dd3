/*
 * Starts or cancels a reboot countdown in the same way as maintenance, but without touching the
 * whitelist. Starting sets the executor's flag and seconds and schedules a RebootingTask every 20
 * ticks off the main thread; cancelling clears the flag, which the task picks up on its next run.
 */
package net.syneren.common.commands.commands.raldenix.subcommands;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.raldenix.RaldeNixExecutor;
import net.syneren.common.commands.commands.raldenix.RaldeNixSubCommand;
import net.syneren.common.commands.commands.raldenix.task.RebootingTask;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Util;

public class Rebooting extends RaldeNixSubCommand {
    public Rebooting(RaldeNixExecutor executor) {
        super("rebooting", executor);
        this.setUsage("[cancel]");
    }

    @Override
    public void onCommand(Sender s, String label, String[] args) {
        String arg1 = args.length > 0 ? args[0] : null;
        if (arg1 != null && arg1.equalsIgnoreCase("cancel")) {
            // The flag is cleared even when no reboot is running, and then nothing else changes.
            this.executor.setRebooting(false);
            return;
        }
        if (this.executor.isRebooting()) {
            s.msg("{prefix}There is already a rebooting!");
            return;
        }
        // Set before the task is scheduled so its first run does not treat the reboot as
        // cancelled.
        this.executor.setRebooting(true);
        this.executor.setRebootingTime(60);
        if (arg1 != null &&
                Util.isInteger(arg1)) {
            // For example "/raldenix rebooting 10" starts the countdown at 10 instead of 60.
            executor.setRebootingTime(Integer.parseInt(arg1));
        }

        new RebootingTask(executor).runTaskTimerAsynchronously(Core.getPlugin(), 0, 20);
        s.msg("{prefix}Rebooting successfully started!");
    }
}
