package net.syneren.common.utils;

import java.util.Collection;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Weighted random picks: an element added with weight 50 is drawn twice as often as one with 25.
 */
public class RandomCollection<E> {

    /**
     * Keys are running totals of the weights; each element owns the gap between the previous key
     * and its own.
     */
    private final NavigableMap<Double, E> map = new TreeMap<>();
    private double total = 0;

    public RandomCollection<E> add(double weight, E result) {
        // Elements without a positive weight can never be drawn, so they are not stored.
        if (weight <= 0) {
            return this;
        }
        total += weight;
        // Adding the same element twice gives it two entries, so its chances add up.
        map.put(total, result);
        return this;
    }

    /**
     * Returns null when nothing was added.
     */
    public E next() {
        if (map.isEmpty()) {
            return null;
        }
        // The draw is in [0, total). With weights 50 and 25 the keys are 50 and 75, and a draw of
        // 45 picks the first element.
        double value = ThreadLocalRandom.current().nextDouble() * total;
        // higherEntry needs a key strictly above the draw, and since the draw is below total the
        // last key always qualifies.
        return map.higherEntry(value).getValue();
    }

    public void clear() {
        map.clear();
        // Total must go back to zero with the map, or later keys would start from the old sum.
        total = 0;
    }

    public Collection<E> getValues() {
        return map.values();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }
}
