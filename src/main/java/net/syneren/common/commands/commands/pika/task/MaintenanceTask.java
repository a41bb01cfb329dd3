/*
 * Runs once per second to count down maintenance. It announces at 60, 45, 30, 20 and 10 seconds
 * and at every value of 5 or less, then lowers the shared time by one. At 0 it kicks non-operators
 * and clears the flag. Whenever it finds the flag already cleared, it broadcasts the cancel and
 * stops, which is how the cancel option reaches it.
 */
package net.syneren.common.commands.commands.pika.task;

import net.syneren.common.commands.commands.pika.PikaExecutor;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class MaintenanceTask extends BukkitRunnable {

    private PikaExecutor executor;

    public MaintenanceTask(PikaExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {

        if(!executor.isMaintenance()) {
            Util.broadcast("{prefix}Maintenance canceled");
            cancel();
            return;
        }

        int time = executor.getMaintenanceTime();
        String second = time == 1 ? "second" : "seconds";

        // The "5 or less" test includes 0, so a start of 7 stays silent at 7 and 6, then announces
        // 5, 4, 3, 2, 1 and "0 seconds".
        if(time == 60 || time == 45 || time == 30 || time == 20 || time == 10 || time <= 5) {
            Util.broadcast("  &b&l➜ &e&lMaintenance in &f&l" + time + " " + second + "!");
        }

        // The time is lowered before the zero check, so the last run leaves it at -1.
        executor.setMaintenanceTime(time - 1);

        if(time == 0) {
            cancel();
            Util.broadcast("  &b&l➜ &e&lMaintenance");

            for(Player players : Bukkit.getOnlinePlayers()) {
                doKick(players);
            }

            // cancel() has already stopped the task, so clearing the flag here does not trigger
            // the "Maintenance canceled" broadcast.
            executor.setMaintenance(false);
        }
    }

    private void doKick(Player p) {
        // Operators stay online through maintenance.
        if(p.isOp()) return;

        p.kickPlayer(Util.color("&c&lServer maintenance!"));
    }
}
