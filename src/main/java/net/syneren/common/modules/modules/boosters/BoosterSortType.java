/*
 * Defines the owned-booster orders, each with its display name and an optional comparator used to
 * sort a list in place.
 */
package net.syneren.common.modules.modules.boosters;

import java.util.Comparator;
import java.util.List;

import net.syneren.common.modules.modules.boosters.objects.Booster;

/**
 * The order of owned boosters in the booster menu; the sort icon cycles through them.
 */
public enum BoosterSortType {

    /**
     * With no comparator, sort leaves the list as given.
     */
    DEFAULT("Default", null),
    MULTIPLIER("Highest Multiplier", Comparator.comparingDouble(Booster::getMultiplier).reversed()),
    DURATION("Longest Duration", Comparator.comparingLong(Booster::getDuration).reversed()),
    /**
     * Boosters with an expiry of 0 or less count as Long.MAX_VALUE, so they sort last.
     */
    EXPIRES("Expires Soonest", Comparator.comparingLong(b -> b.getExpires() <= 0 ? Long.MAX_VALUE : b.getExpires()));

    private final String name;
    private final Comparator<Booster> comparator;

    BoosterSortType(String name, Comparator<Booster> comparator) {
        this.name = name;
        this.comparator = comparator;
    }

    public String getName() {
        return name;
    }

    public BoosterSortType next() {
        // Wraps around: the last constant, EXPIRES, is followed by DEFAULT.
        return values()[(ordinal() + 1) % values().length];
    }

    public void sort(List<Booster> boosters) {
        if (comparator != null) boosters.sort(comparator);
    }
}
