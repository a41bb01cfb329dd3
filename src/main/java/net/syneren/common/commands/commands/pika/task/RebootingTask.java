/*
 * Runs the same once-per-second countdown for a reboot. At 0 it kicks every online player, runs
 * "save-all", and 80 ticks later clears the flag and runs "restart". A cleared flag seen on any
 * earlier run is treated as a cancel, which broadcasts and stops the task.
 */
package net.syneren.common.commands.commands.pika.task;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.pika.PikaExecutor;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RebootingTask extends BukkitRunnable {

    private PikaExecutor executor;

    public RebootingTask(PikaExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {

        if(!executor.isRebooting()) {
            Util.broadcast("{prefix}Rebooting canceled");
            cancel();
            return;
        }

        int time = executor.getRebootingTime();
        String second = time == 1 ? "second" : "seconds";

        if(time == 60 || time == 45 || time == 30 || time == 20 || time == 10 || time <= 5) {
            Util.broadcast("  &b&l➜ &e&lServer Rebooting in &f&l" + time + " " + second + "!");
        }

        // The time is lowered before the zero check, so it sits at -1 after the final run, which
        // keeps the listener's "below 30" test true.
        executor.setRebootingTime(time - 1);

        if(time == 0) {
            cancel();
            Util.broadcast("  &b&l➜ &e&lServer Rebooting");

            for(Player players : Bukkit.getOnlinePlayers()) {
                // Unlike maintenance, there is no operator exemption here.
                players.kickPlayer(Util.color("&c&lServer rebooting!"));
            }

            Util.console("save-all");
            // At 20 ticks per second, 80 ticks is about 4 seconds. The flag is cleared only inside
            // this delayed task, so non-op logins stay refused until just before the restart.
            Core.getScheduler().runTaskLater(() -> {
                executor.setRebooting(false);
                Util.console("restart");
            }, 80L);
        }
    }
}
