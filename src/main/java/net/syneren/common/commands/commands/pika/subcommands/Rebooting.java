/*
 * Handles "/pika rebooting [seconds|cancel]". A start sets the flag and the time (60 or a given
 * integer) and starts a RebootingTask every 20 ticks; unlike maintenance, it leaves the whitelist
 * alone. Cancel only clears the flag, and the running task notices this on its next run.
 */
package net.syneren.common.commands.commands.pika.subcommands;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.pika.PikaExecutor;
import net.syneren.common.commands.commands.pika.PikaSubCommand;
import net.syneren.common.commands.commands.pika.task.RebootingTask;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Util;

public class Rebooting extends PikaSubCommand {

    private PikaExecutor executor;

    public Rebooting(PikaExecutor executor) {
        super("rebooting");
        this.executor = executor;
        setArgs("[cancel]");
    }

    @Override
    public boolean onCommand(Sender s, String label, String[] args) {

        String arg2 = args.length > 1 ? args[1] : null;

        // Cancel clears the flag even when no reboot is running and sends no message itself; the
        // running task, if any, broadcasts the cancel.
        if(arg2 != null && arg2.equalsIgnoreCase("cancel")) {
            executor.setRebooting(false);
            return true;
        }

        if (executor.isRebooting()) {
            s.msg("{prefix}There is already a rebooting!");
            return true;
        }

        executor.setRebooting(true);
        // The listener refuses non-op logins once fewer than 30 seconds remain. So "/pika
        // rebooting 15" blocks them from the first second, while the default 60 allows them for
        // the first 30 seconds.
        executor.setRebootingTime(60);

        if(arg2 != null && Util.isInteger(arg2)) {
            executor.setRebootingTime(Integer.parseInt(arg2));
        }

        new RebootingTask(executor).runTaskTimer(Core.getPlugin(), 0, 20);

        s.msg("{prefix}Rebooting successfully started!");

        return true;
    }
}
