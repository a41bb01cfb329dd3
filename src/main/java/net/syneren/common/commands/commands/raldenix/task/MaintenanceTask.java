/*
 * Maintenance countdown run about once per second off the main thread. Each run picks a message
 * style by server type, stops with a broadcast if the executor's flag was cleared, announces the
 * time at fixed marks and lowers the shared counter by one. When the counter reads 0 it stops
 * repeating and hands the final broadcast, the kicking of non-operators and the clearing of the
 * flag to the main thread.
 */
package net.syneren.common.commands.commands.raldenix.task;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.raldenix.RaldeNixExecutor;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MaintenanceTask extends BukkitRunnable {
    private final RaldeNixExecutor executor;

    public MaintenanceTask(RaldeNixExecutor executor) {
        this.executor = executor;
    }

    /**
     * Default style, used unless the server type matches one of the checks in run.
     */
    private final MessageType PIKA_STYLE = new MessageType() {
        @Override
        public String getTimedMessage(int time) {
            String second = time == 1 ? "second" : "seconds";

            return "  &b&l➜ &e&lMaintenance in &f&l" + time + " " + second + "!";
        }

        @Override
        public String getMessage() {
            return "  &b&l➜ &e&lMaintenance";
        }

        @Override
        public String getKick() {
            return "&c&lServer maintenance!";
        }
    };

    private final MessageType SNAP_STYLE = new MessageType() {
        @Override
        public String getTimedMessage(int time) {
            String second = time == 1 ? "second" : "seconds";

            return "  &4┣ &fThe server will be undergoing maintenance in &4&l" + time + " " + second + "&f!";
        }

        @Override
        public String getMessage() {
            return "  &4┣ &fServer is now undergoing &4&lmaintenance&f.";
        }

        @Override
        public String getKick() {
            return "&c&lServer in maintenance!&c You are unable to join the server at this moment.";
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
        // The style is chosen again on every run; if the type is neither BRUTAL nor SNAP,
        // PIKA_STYLE stays.
        MessageType maintenanceStyle = PIKA_STYLE;
        if (Core.getType() == ServerType.BRUTAL) {
            maintenanceStyle = BRUTAL_STYLE;
        }

        if (Core.getType() == ServerType.SNAP) {
            maintenanceStyle = SNAP_STYLE;
        }

        // Checked before any counting, so a cancel made between runs is reported once and no
        // further announcement or kick happens.
        if (!executor.isMaintenance()) {
            Util.broadcast("{prefix}Maintenance canceled");
            cancel();
            return;
        }

        int time = executor.getMaintenanceTime();
        // Starting from 60 this announces at 60, 45, 30, 20, 10 and then every second from 5 down
        // to 0; a start of 7 stays silent at 7 and 6.
        if (time == 60 || time == 45 || time == 30 || time == 20 || time == 10 || time <= 5) {
            Util.broadcast(maintenanceStyle.getTimedMessage(time));
        }

        // The counter is lowered after being read, so it holds -1 once the final run has seen 0.
        executor.setMaintenanceTime(time - 1);

        // "adminreboot" is sent to the console once, when 20 seconds remain.
        if (time == 20) {
            Util.console("adminreboot");
        }

        // cancel stops the repeating runs; the kicks and the flag change are scheduled on the main
        // thread because this task runs asynchronously and Bukkit's player methods belong on the
        // main thread.
        if (time == 0) {
            cancel();
            // The lambda needs an effectively final variable, and maintenanceStyle was reassigned
            // above.
            MessageType finalMaintenanceStyle = maintenanceStyle;
            Core.getScheduler().runTask(() -> {
                Util.broadcast(finalMaintenanceStyle.getMessage());
                for (Player players : Bukkit.getOnlinePlayers()) {
                    doKick(players, finalMaintenanceStyle);
                }
                // Clearing the flag ends the auction block in CommandListener; the whitelist that
                // Maintenance turned on is not changed here.
                executor.setMaintenance(false);
            });
        }
    }

    /**
     * Operators are skipped, so they stay online through maintenance.
     */
    private void doKick(Player p, MessageType style) {
        if (p.isOp()) {
            return;
        }

        p.kickPlayer(Util.color(style.getKick()));
    }
}
