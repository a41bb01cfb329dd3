/*
 * Static entry point over one shared StatsScheduler. Each schedule helper narrows down to the
 * four-argument overload, which forwards to that scheduler, and cancelling by id or by handle goes
 * to the same instance.
 */
package net.syneren.common.member.stats.scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class StatsThread {

    public static StatsScheduler scheduler = new StatsScheduler();

    public static Executor async() {
        // Adapts runAsync into an Executor, so each submitted runnable becomes a zero-delay task
        // and the returned handle is dropped.
        return StatsThread::runAsync;
    }

    public static ScheduledTask runAsync(Runnable task) {
        return schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    public static ScheduledTask schedule(Runnable task, long delay, TimeUnit unit) {
        return schedule(task, delay, 0, unit);
    }

    public static void cancel(int id) {
        scheduler.cancel(id);
    }

    public static void cancel(ScheduledTask task) {
        scheduler.cancel(task);
    }

    public static ScheduledTask schedule(Runnable task, long delay, long period, TimeUnit unit) {
        return scheduler.schedule(task, delay, period, unit);
    }

}
