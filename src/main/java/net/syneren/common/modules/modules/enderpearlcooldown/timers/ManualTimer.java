/*
 * Holds an absolute end time in epoch milliseconds and, against the current clock, reports whether
 * it is still in the future, how many milliseconds remain and that remainder as text in seconds.
 */
package net.syneren.common.modules.modules.enderpearlcooldown.timers;

import java.text.DecimalFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
public final class ManualTimer {
    @Setter private long timerEnd = 0;

    private static final DecimalFormat format = new DecimalFormat("#0.0");

    public boolean isActive() {
        return getTimerEnd() > System.currentTimeMillis();
    }

    public long getLeftTime() {
        return getTimerEnd() - System.currentTimeMillis();
    }

    @Override
    public String toString() {
        long left = getLeftTime();

        // The remainder is not clamped, so an expired timer prints a negative value; 2340 ms left
        // becomes 2.34 and prints "2.3s", and -500 ms prints "-0.5s".
        return format.format((float) left / 1000) + "s";
    }
}
