// Stands in for the Minecraft server's implementation of a scheduled task (CraftBukkit's CraftTask).
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask, Runnable {
    static final long NO_REPEATING = -1L;
    static final long CANCEL = -2L;

    private final CraftScheduler scheduler;
    private final Plugin plugin;
    private final Runnable task;
    private final int id;
    private final boolean sync;
    private volatile long period;
    long nextRun;
    volatile boolean running;

    CraftTask(CraftScheduler scheduler, Plugin plugin, Runnable task, int id, boolean sync, long period) {
        this.scheduler = scheduler;
        this.plugin = plugin;
        this.task = task;
        this.id = id;
        this.sync = sync;
        this.period = period;
    }

    @Override
    public void run() {
        task.run();
    }

    long getPeriod() {
        return period;
    }

    void setPeriod(long period) {
        this.period = period;
    }

    @Override
    public int getTaskId() {
        return id;
    }

    @Override
    public Plugin getOwner() {
        return plugin;
    }

    @Override
    public boolean isSync() {
        return sync;
    }

    @Override
    public boolean isCancelled() {
        return period == CANCEL;
    }

    @Override
    public void cancel() {
        // This cancels through the scheduler that created the task, while CraftBukkit's cancel
        // goes through Bukkit.getScheduler().
        scheduler.cancelTask(id);
    }
}
