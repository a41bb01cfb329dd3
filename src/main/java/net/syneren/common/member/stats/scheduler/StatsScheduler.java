/*
 * Wraps each runnable in a Task with a fresh id, records it in a map and hands it to a two-thread
 * executor. Cancelling by id, by handle or through the Task itself all end in cancel(int), which
 * drops the map entry and stops the future.
 */
package net.syneren.common.member.stats.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the stats work off the server thread, once or repeatedly, on its own daemon threads.
 */
public class StatsScheduler {

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "Grizzly Stats");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * incrementAndGet makes the first id 1.
     */
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    /**
     * A period of zero or less runs the task once.
     */
    public ScheduledTask schedule(Runnable runnable, long delay, long period, TimeUnit unit) {
        Task task = new Task(ids.incrementAndGet(), runnable);
        // Recorded before scheduling, so that a one-shot task with no delay cannot run and remove
        // itself before it is added to the map.
        tasks.put(task.id, task);
        if (period > 0) {
            task.future = executor.scheduleAtFixedRate(task::run, delay, period, unit);
        } else {
            task.future = executor.schedule(() -> {
                tasks.remove(task.id);
                task.run();
            }, delay, unit);
        }
        return task;
    }

    public void cancel(int id) {
        Task task = tasks.remove(id);
        // Unknown or already removed ids do nothing. cancel(false) lets a run that is already in
        // progress finish.
        if (task != null && task.future != null) task.future.cancel(false);
    }

    public void cancel(ScheduledTask task) {
        cancel(task.getId());
    }

    private final class Task implements ScheduledTask {
        private final int id;
        private final Runnable runnable;
        private volatile ScheduledFuture<?> future;

        private Task(int id, Runnable runnable) {
            this.id = id;
            this.runnable = runnable;
        }

        private void run() {
            // Catching here keeps one failing run from stopping a fixed-rate task, since the
            // executor would otherwise suppress all its later runs.
            try {
                runnable.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public Runnable getTask() {
            return runnable;
        }

        @Override
        public void cancel() {
            StatsScheduler.this.cancel(id);
        }
    }
}
