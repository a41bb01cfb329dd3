package net.syneren.common.member.stats.time;

import java.util.UUID;

public class StatIntervalFake implements StatInterval {

    private final int id;
    private final String name;
    private final long resetInterval;
    private long nextReset;

    public StatIntervalFake(int id) {
        this.id = id;
        // The random UUID suffix gives each instance a distinct name, even two fakes sharing an
        // id, such as 7_ followed by a UUID.
        this.name = id + "_" + UUID.randomUUID();
        // Fixed at -1, while nextReset stays 0 until set.
        this.resetInterval = -1;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean compareIntervalType(long time) {
        return true;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public long getResetInterval() {
        return resetInterval;
    }

    public long getNextReset() {
        return nextReset;
    }

    public void setNextReset(long nextReset) {
        this.nextReset = nextReset;
    }

}
