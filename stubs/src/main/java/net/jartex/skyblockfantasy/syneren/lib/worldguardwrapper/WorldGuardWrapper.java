// Stand-in for the WorldGuardWrapper library: regions (cuboid bounds, priority, state flags) per world, and flag queries.
package net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag.IWrappedFlag;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag.WrappedFlag;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag.WrappedState;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.region.IWrappedRegion;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.region.WrappedRegion;

public class WorldGuardWrapper {

    private static final WorldGuardWrapper INSTANCE = new WorldGuardWrapper();

    private final Map<String, Map<String, IWrappedRegion>> regions = new ConcurrentHashMap<>();

    public static WorldGuardWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * regions.&lt;world&gt;.&lt;id&gt;: min: [x, y, z], max: [x, y, z], priority: N, flags: {name: allow|deny}.
     * A region named __global__ has no bounds and holds the world's default flags.
     */
    public void load(YamlConfiguration config) {
        regions.clear();
        ConfigurationSection worlds = config.getConfigurationSection("regions");
        if (worlds == null) {
            return;
        }
        for (String world : worlds.getKeys(false)) {
            Map<String, IWrappedRegion> byId = new ConcurrentHashMap<>();
            ConfigurationSection section = worlds.getConfigurationSection(world);
            for (String id : section.getKeys(false)) {
                List<Integer> min = section.getIntegerList(id + ".min");
                List<Integer> max = section.getIntegerList(id + ".max");
                Map<String, Object> flags = new HashMap<>();
                ConfigurationSection flagSection = section.getConfigurationSection(id + ".flags");
                if (flagSection != null) {
                    for (String flag : flagSection.getKeys(false)) {
                        flags.put(flag.toLowerCase(Locale.ENGLISH), flagSection.get(flag));
                    }
                }
                int[] lower = min.size() == 3 ? new int[]{min.get(0), min.get(1), min.get(2)} : null;
                int[] upper = max.size() == 3 ? new int[]{max.get(0), max.get(1), max.get(2)} : null;
                byId.put(id, new WrappedRegion(id, world, lower, upper, section.getInt(id + ".priority", 0), flags));
            }
            regions.put(world, byId);
        }
    }

    public Map<String, IWrappedRegion> getRegions(World world) {
        return new HashMap<>(regions.getOrDefault(world.getName(), Map.of()));
    }

    public Optional<IWrappedRegion> getRegion(World world, String id) {
        return Optional.ofNullable(regions.getOrDefault(world.getName(), Map.of()).get(id));
    }

    public <T> Optional<IWrappedFlag<T>> getFlag(String name, Class<T> type) {
        // Any name gives a flag in this stub, even one WorldGuard never registered; the wrapper
        // library gives an empty Optional for those.
        return Optional.of(new WrappedFlag<>(name.toLowerCase(Locale.ENGLISH), type));
    }

    /**
     * The value set by the highest-priority region at the location that sets the flag (for states, DENY wins a tie),
     * else the value of the world's __global__ region, else none.
     */
    public <T> Optional<T> queryFlag(Player player, Location location, IWrappedFlag<T> flag) {
        // The player argument is ignored in this stub: membership, ownership and bypass
        // permissions, which WorldGuard weighs for a player's query, play no part.
        Map<String, IWrappedRegion> byId = regions.getOrDefault(location.getWorld().getName(), Map.of());
        T best = null;
        int bestPriority = Integer.MIN_VALUE;
        boolean inRegion = false;
        for (IWrappedRegion region : byId.values()) {
            Optional<T> value = region.getFlag(flag);
            inRegion |= region.contains(location) && !region.getId().equals("__global__");
            if (!region.contains(location) || value.isEmpty()) {
                continue;
            }
            if (region.getPriority() > bestPriority || (region.getPriority() == bestPriority && value.get() == WrappedState.DENY)) {
                best = value.get();
                bestPriority = region.getPriority();
            }
        }
        if (best == null && byId.containsKey("__global__")) {
            best = byId.get("__global__").getFlag(flag).orElse(null);
        }
        // as in WorldGuard, building is allowed outside every region unless __global__ denies it
        if (best == null && !inRegion && flag.getName().equals("build") && flag.getType() == WrappedState.class) {
            best = flag.getType().cast(WrappedState.ALLOW);
        }
        return Optional.ofNullable(best);
    }
}
