package net.syneren.common.modules.modules.randomlocation;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.syneren.common.utils.LazyLocation;

/**
 * The locations stored for one region; a player entering the region is sent to one of them.
 */
public class RandomLocationExecutor {

    private final String region;
    private final List<LazyLocation> locations;

    public RandomLocationExecutor(String region, List<LazyLocation> locations) {
        this.region = region;
        // The list is kept, not copied, so addLocation changes the caller's list and it must
        // accept adds.
        this.locations = locations;
    }

    public String getRegion() {
        return region;
    }

    public List<LazyLocation> getLocations() {
        return locations;
    }

    public void addLocation(LazyLocation location) {
        locations.add(location);
    }

    /**
     * Null when the region has no locations.
     */
    public LazyLocation getRandom() {
        if (locations.isEmpty()) return null;
        // Each stored entry is equally likely, so a location stored twice is picked twice as
        // often.
        return locations.get(ThreadLocalRandom.current().nextInt(locations.size()));
    }
}
