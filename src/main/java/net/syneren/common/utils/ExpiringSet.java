package net.syneren.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A set whose elements drop out once their time is up. Durations are in the set's unit.
 */
public class ExpiringSet<E> {

    private final Map<E, Long> expiries = new ConcurrentHashMap<>();
    private final long duration;
    private final TimeUnit unit;

    public ExpiringSet(long duration, TimeUnit unit) {
        this.duration = duration;
        this.unit = unit;
    }

    /**
     * Kept for the set's duration; adding again restarts it.
     */
    public void add(E element) {
        add(element, duration);
    }

    public void add(E element, long duration) {
        // Stored as an absolute time in ms, converted from the set's unit.
        expiries.put(element, System.currentTimeMillis() + unit.toMillis(duration));
    }

    public boolean contains(E element) {
        Long expiry = expiries.get(element);
        if (expiry == null) {
            return false;
        }
        // Expires when the stored time is reached, not just after it.
        if (expiry <= System.currentTimeMillis()) {
            // Two-argument remove only drops the entry if it still holds this expiry, so a re-add
            // made in the meantime stays.
            expiries.remove(element, expiry);
            return false;
        }
        return true;
    }
}
