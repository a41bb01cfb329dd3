package net.syneren.common.utils.time;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public final class Ticks {

    /**
     * The number of ticks (game time) Minecraft executes per second
     */
    public static final int TICKS_PER_SECOND = 20;
    /**
     * The number of milliseconds in one second (real world time)
     */
    public static final int MILLISECONDS_PER_SECOND = 1000;
    /**
     * The number of milliseconds (real world time) that each tick in Minecraft represents
     */
    public static final int MILLISECONDS_PER_TICK = MILLISECONDS_PER_SECOND / TICKS_PER_SECOND;

    private Ticks() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Gets the amount of Minecraft Ticks in the provided unit for the duration provided.
     *
     * @param duration The duration/limit you want to convert to ticks
     * @param unit     The unit that the duration is in
     * @return the equivalent number of Minecraft Ticks in the duration provided
     */
    public static long from(long duration, @Nonnull TimeUnit unit) {
        // Integer division drops partial ticks. For example, 30 ms is 0 ticks and 1 second is 1000
        // / 50 = 20 ticks.
        return unit.toMillis(duration) / MILLISECONDS_PER_TICK;
    }

    /**
     * Gets the amount of the provided unit for the duration provided.
     *
     * @param duration The duration to convert from ticks to the provided unit
     * @param unit     The unit to convert the duration in ticks to
     * @return the equivalent of the duration in the provided unit
     */
    public static long to(long duration, @Nonnull TimeUnit unit) {
        // Ticks are turned into milliseconds first at 50 ms each, then into the unit, which
        // truncates. For example, 30 ticks is 1500 ms, which gives 1 second.
        return unit.convert(duration * MILLISECONDS_PER_TICK, TimeUnit.MILLISECONDS);
    }
}
