/*
 * Handle to a scheduled runnable, giving its id and cancellation.
 */
package net.syneren.common.member.stats.scheduler;

public interface ScheduledTask {

    int getId();

    Runnable getTask();

    void cancel();

}
