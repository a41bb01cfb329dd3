// Stand-in for the WorldGuardWrapper library's cuboid region read from regions.yml.
package net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.region;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Location;

import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag.IWrappedFlag;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag.WrappedState;

public class WrappedRegion implements IWrappedRegion {

    private final String id;
    private final String world;
    private final int[] min;
    private final int[] max;
    private final int priority;
    private final Map<String, Object> flags;

    /** min/max null: a region without bounds (as __global__), which contains no location. */
    public WrappedRegion(String id, String world, int[] min, int[] max, int priority, Map<String, Object> flags) {
        this.id = id;
        this.world = world;
        this.min = min;
        this.max = max;
        this.priority = priority;
        this.flags = flags;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean contains(Location location) {
        // Only cuboid bounds exist in this stub; WorldGuard also has polygonal regions, which this
        // class cannot describe.
        if (min == null || max == null || !location.getWorld().getName().equals(world)) {
            return false;
        }
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        return x >= Math.min(min[0], max[0]) && x <= Math.max(min[0], max[0])
                && y >= Math.min(min[1], max[1]) && y <= Math.max(min[1], max[1])
                && z >= Math.min(min[2], max[2]) && z <= Math.max(min[2], max[2]);
    }

    @Override
    public <T> Optional<T> getFlag(IWrappedFlag<T> flag) {
        Object value = flags.get(flag.getName());
        if (value == null) {
            return Optional.empty();
        }
        if (flag.getType() == WrappedState.class) {
            return Optional.of(flag.getType().cast(WrappedState.valueOf(String.valueOf(value).toUpperCase(Locale.ENGLISH))));
        }
        return flag.getType().isInstance(value) ? Optional.of(flag.getType().cast(value)) : Optional.empty();
    }
}
