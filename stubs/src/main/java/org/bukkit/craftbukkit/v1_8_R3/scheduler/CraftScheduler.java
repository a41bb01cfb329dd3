// Stands in for the Minecraft server's implementation of the scheduler (CraftBukkit's CraftScheduler): sync tasks run on the tick loop, async ones on a thread pool.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger(1);
    private final AtomicInteger asyncThreads = new AtomicInteger(1);
    private final Map<CraftTask, Long> runningAsync = new ConcurrentHashMap<>();
    private final Map<Integer, CraftTask> runners = new ConcurrentHashMap<>();
    private final List<CraftTask> added = new ArrayList<>();
    private final PriorityQueue<CraftTask> pending = new PriorityQueue<>(
            Comparator.<CraftTask>comparingLong(t -> t.nextRun).thenComparingInt(CraftTask::getTaskId));
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Craft Scheduler Thread - " + asyncThreads.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    });
    private volatile int currentTick = -1;

    public CraftScheduler() {
    }

    /** Runs the sync tasks that are due at this tick and starts the due async ones. */
    public void mainThreadHeartbeat(int currentTick) {
        this.currentTick = currentTick;
        List<CraftTask> due = new ArrayList<>();
        synchronized (this) {
            pending.addAll(added);
            added.clear();
            while (!pending.isEmpty() && pending.peek().nextRun <= currentTick) {
                due.add(pending.poll());
            }
        }
        for (CraftTask task : due) {
            // an async task's run of the last period ends first, as it would within a tick's 50 ms on a real server
            long until = System.currentTimeMillis() + 50;
            // CraftBukkit's heartbeat hands due async tasks straight to its executor without this
            // wait.
            while (runningAsync.containsKey(task) && System.currentTimeMillis() < until) {
                Thread.onSpinWait();
            }
            if (task.isCancelled()) {
                continue;
            }
            if (task.isSync()) {
                task.running = true;
                try {
                    task.run();
                } catch (Throwable t) {
                    task.getOwner().getLogger().log(Level.WARNING, "Task #" + task.getTaskId() + " for "
                            + task.getOwner().getDescription().getFullName() + " generated an exception", t);
                } finally {
                    task.running = false;
                }
            } else {
                runningAsync.put(task, System.currentTimeMillis());
                executor.execute(() -> {
                    task.running = true;
                    try {
                        task.run();
                    } catch (Throwable t) {
                        task.getOwner().getLogger().log(Level.WARNING, "Plugin " + task.getOwner().getDescription().getFullName()
                                + " generated an exception while executing task " + task.getTaskId(), t);
                    } finally {
                        task.running = false;
                        if (task.getPeriod() <= 0) {
                            runners.remove(task.getTaskId());
                        }
                        runningAsync.remove(task);
                    }
                });
            }
            if (task.getPeriod() > 0) {
                task.nextRun = currentTick + task.getPeriod();
                synchronized (this) {
                    added.add(task);
                }
            } else if (task.isSync()) {
                runners.remove(task.getTaskId());
            }
        }
    }

    /** For the host: whether a one-shot task is due by the given tick. */
    public synchronized boolean hasDueTask(int tick) {
        for (CraftTask task : added) {
            if (!task.isCancelled() && task.getPeriod() <= 0 && task.nextRun <= tick) {
                return true;
            }
        }
        for (CraftTask task : pending) {
            if (!task.isCancelled() && task.getPeriod() <= 0 && task.nextRun <= tick) {
                return true;
            }
        }
        return false;
    }

    /** For the host: whether an async task started less than the given time ago is still running. */
    public boolean hasRecentAsync(long millis) {
        long now = System.currentTimeMillis();
        for (long started : runningAsync.values()) {
            if (now - started < millis) {
                return true;
            }
        }
        return false;
    }

    private CraftTask handle(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        if (delay < 0L) {
            delay = 0L;
        }
        if (period == 0L) {
            period = 1L;
        } else if (period < CraftTask.NO_REPEATING) {
            period = CraftTask.NO_REPEATING;
        }
        CraftTask task = new CraftTask(this, plugin, runnable, ids.getAndIncrement(), sync, period);
        task.nextRun = currentTick + delay;
        runners.put(task.getTaskId(), task);
        synchronized (this) {
            added.add(task);
        }
        return task;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay).getTaskId();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0L);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    @Override
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        // This is a plain FutureTask, so cancelling it leaves the task queued until its tick,
        // where it does nothing. CraftBukkit's future cancels the scheduled task itself.
        FutureTask<T> future = new FutureTask<>(task);
        handle(plugin, future, true, 0L, CraftTask.NO_REPEATING);
        return future;
    }

    @Override
    public void cancelTask(int taskId) {
        CraftTask task = runners.remove(taskId);
        if (task != null) {
            task.setPeriod(CraftTask.CANCEL);
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (CraftTask task : new ArrayList<>(runners.values())) {
            if (task.getOwner().equals(plugin)) {
                cancelTask(task.getTaskId());
            }
        }
    }

    @Override
    public void cancelAllTasks() {
        for (Integer id : new ArrayList<>(runners.keySet())) {
            cancelTask(id);
        }
    }

    @Override
    public boolean isCurrentlyRunning(int taskId) {
        CraftTask task = runners.get(taskId);
        return task != null && task.running;
    }

    @Override
    public boolean isQueued(int taskId) {
        CraftTask task = runners.get(taskId);
        return task != null && !task.isCancelled();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0L);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return runTaskLaterAsynchronously(plugin, task, 0L);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, CraftTask.NO_REPEATING);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return runTaskTimerAsynchronously(plugin, task, delay, CraftTask.NO_REPEATING);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return handle(plugin, task, true, delay, period);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return handle(plugin, task, false, delay, period);
    }
}
