/*
 * Pairs a GameEvent with a start time, read from the clock when the object is built, and a
 * caller-supplied end time in epoch milliseconds.
 */
package net.syneren.common.modules.modules.events.objects;

public class ActiveEvent {
    private final GameEvent event;
    private final long startTime = System.currentTimeMillis();
    private final long endTime;

    public ActiveEvent(GameEvent event, long endTime) {
        this.event = event;
        this.endTime = endTime;
    }

    /**
     * Becomes false once the clock reaches endTime, so a past endTime is inactive immediately.
     */
    public boolean isActive() {
        return System.currentTimeMillis() < getEndTime();
    }

    public GameEvent getEvent() {
        return event;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
