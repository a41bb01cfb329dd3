/*
 * Immutable pair of a length and a LogTimeUnit, fixed at construction and read through getters.
 */
package net.syneren.common.modules.modules.anticheat.logs;

public class LogTime {

    private final Integer length;
    private final LogTimeUnit timeUnit;

    public LogTime(final Integer length, final LogTimeUnit timeUnit) {
        this.length = length;
        this.timeUnit = timeUnit;
    }

    public Integer getLength() {
        return this.length;
    }

    public LogTimeUnit getTimeUnit() {
        return this.timeUnit;
    }
}
