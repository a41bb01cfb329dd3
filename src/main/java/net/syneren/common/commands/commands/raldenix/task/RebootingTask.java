/*
 * Reboot countdown run about once per second off the main thread, working like the maintenance
 * countdown but with four styles. Each run picks a style by server type, stops with a broadcast if
 * the executor's reboot flag was cleared, announces at fixed marks and lowers the shared counter.
 * At 0 it stops repeating and, on the main thread, announces, kicks every online player, sends
 * "save-all", and 80 ticks later clears the flag and sends "restart". The flag stays set through
 * that delay, so LoginListener and CommandListener keep blocking until the restart is issued.
 */
package net.syneren.common.commands.commands.raldenix.task;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.raldenix.RaldeNixExecutor;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RebootingTask extends BukkitRunnable {
    private final RaldeNixExecutor executor;

    public RebootingTask(RaldeNixExecutor executor) {
        this.executor = executor;
    }

    private final MessageType PIKA_STYLE = new MessageType() {
        @Override
        public String getTimedMessage(int time) {
            String second = time == 1 ? "second" : "seconds";

            return "  &b&l➜ &e&lServer Rebooting in &f&l" + time + " " + second + "!";
        }

        @Override
        public String getMessage() {
            return "  &b&l➜ &e&lServer Rebooting";
        }

        @Override
        public String getKick() {
            return "&c&lServer rebooting!";
        }
    };

    private final MessageType JARTEX_STYLE = new MessageType() {
        @Override
        public String getTimedMessage(int time) {
            String second = time == 1 ? "second" : "seconds";

            return "  &4◆ &fThe server will restart in &c&l" + time + " " + second + "&f!";
        }

        @Override
        public String getMessage() {
            return "  &4◆ &fServer is now &c&lrestarting&f.";
        }

        @Override
        public String getKick() {
            return "&c&lServer restarting!&c The server will be up and running shortly.";
        }
    };

    private final MessageType SNAP_STYLE = new MessageType() {
        @Override
        public String getTimedMessage(int time) {
            String second = time == 1 ? "second" : "seconds";

            return "  &4┣ &fThe server will restart in &4&l" + time + " " + second + "&f!";
        }

        @Override
        public String getMessage() {
            return "  &4┣ &fServer is now &4&lrestarting&f.";
        }

        @Override
        public String getKick() {
            return "&c&lServer restarting!&c The server will be up and running shortly.";
        }
    };

    private final MessageType BRUTAL_STYLE = new MessageType() {
        @Override
        public String getTimedMessage(int time) {
            String second = time == 1 ? "second" : "seconds";

            return " &c➠ &fServer Rebooting in &e&l" + time + " " + second + "!";
        }

        @Override
        public String getMessage() {
            return "  &c➠ &f&lServer Rebooting";
        }

        @Override
        public String getKick() {
            return "&c&lServer rebooting!";
        }
    };

    @Override
    public void run() {
        // JARTEX, BRUTAL and SNAP are checked in that order and the last match wins; any other
        // type keeps PIKA_STYLE.
        MessageType rebootingStyle = PIKA_STYLE;
        if (Core.getType() == ServerType.JARTEX) {
            rebootingStyle = JARTEX_STYLE;
        }

        if (Core.getType() == ServerType.BRUTAL) {
            rebootingStyle = BRUTAL_STYLE;
        }

        if (Core.getType() == ServerType.SNAP) {
            rebootingStyle = SNAP_STYLE;
        }

        // A cancel from the Rebooting subcommand is seen here on the next run, which broadcasts it
        // and stops the timer.
        if (!executor.isRebooting()) {
            Util.broadcast("{prefix}Rebooting canceled");
            cancel();
            return;
        }

        int time = executor.getRebootingTime();
        // Starting from 60 the broadcasts fall at 60, 45, 30, 20, 10, 5, 4, 3, 2, 1 and 0.
        if (time == 60 || time == 45 || time == 30 || time == 20 || time == 10 || time <= 5) {
            Util.broadcast(rebootingStyle.getTimedMessage((time)));
        }

        // After the run that reads 0 the counter is -1, which is still below 30 for LoginListener.
        executor.setRebootingTime(time - 1);

        // "adminreboot" goes to the console once, at 20 seconds left.
        if (time == 20) {
            Util.console("adminreboot");
        }

        if (time == 0) {
            // The timer is cancelled before the final steps are queued, so this block is reached
            // only once per countdown.
            cancel();
            MessageType finalRebootingStyle = rebootingStyle;
            Core.getScheduler().runTask(() -> {
                Util.broadcast(finalRebootingStyle.getMessage());
                for (Player players : Bukkit.getOnlinePlayers()) {
                    // Unlike the maintenance task, operators are kicked too.
                    players.kickPlayer(Util.color(finalRebootingStyle.getKick()));
                }
                // "save-all" is sent only after every player has been kicked.
                Util.console("save-all");
                // 80 ticks is about four seconds at 20 ticks per second; the flag is cleared just
                // before "restart" is sent, so logins of non-operators are refused until then.
                Core.getScheduler().runTaskLater(() -> {
                    executor.setRebooting(false);
                    Util.console("restart");
                }, 80);
            });
        }
    }

}
