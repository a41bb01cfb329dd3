/*
 * Answers WorldGuard questions for locations through the WorldGuardWrapper library: which regions
 * contain a point, whether a location lies in a configured per-world zone list, and whether the
 * build, block-break and pvp flags allow an action. Region membership never queries WorldGuard per
 * call; it scans APPLICABLE_REGIONS, a per-world snapshot of all regions that a repeating task,
 * started when the class is first loaded, rebuilds, so results reflect region changes only after
 * the next refresh. Flag checks resolve each flag handle lazily, then ask the wrapper for its
 * value at the location and map an unset value to a per-flag default.
 */
package net.syneren.common.utils.plugin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.syneren.common.Core;
import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.WGRegionImpl;
import net.syneren.common.utils.logging.Logger;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.WorldGuardWrapper;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag.IWrappedFlag;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag.WrappedState;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.region.IWrappedRegion;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.Nullable;

public class WGAPI {
    /**
     * Cached flag handles; when the lookup finds no flag the field stays null, so the lookup and
     * its warning repeat on every later call.
     */
    private static IWrappedFlag<WrappedState> PVP_FLAG = null;
    private static IWrappedFlag<WrappedState> BLOCK_BREAK_FLAG = null;
    private static IWrappedFlag<WrappedState> BUILD_FLAG = null;

    /**
     * Map keys are world names and values are region ids allowed in that world; ids match exactly,
     * and a location inside no cached region counts only when its world's list holds __global__,
     * e.g. {world=[__global__]} gives true at any point in world outside every region.
     */
    public static boolean isInZone(Location location, Map<String, List<String>> map) {
        String world = location.getWorld().getName();
        if (map == null || map.isEmpty()) return false;
        List<String> regions = map.get(world);
        if (regions == null || regions.isEmpty()) return false;
        Set<IWrappedRegion> applicable = getApplicableRegionSet(location);
        if (applicable.isEmpty()) return regions.contains("__global__");
        for (IWrappedRegion region : applicable) {
            if (regions.contains(region.getId())) return true;
        }
        return false;
    }

    /**
     * Runs the supplier only when isInZone holds; its return value is ignored.
     */
    public static void checkLocation(Location location, Map<String, List<String>> map, Supplier<Void> consumer) {
        boolean inZone = isInZone(location, map);
        if (inZone) {
            consumer.get();
        }
    }

    public static String getRegion(Location location) {
        if (location.getWorld() == null) return null;

        // Returns the id of the first region the HashSet iterator yields, so with overlapping
        // regions which id comes back is not fixed.
        Set<IWrappedRegion> regions = getApplicableRegionSet(location);
        if (regions == null) return null;

        Iterator<IWrappedRegion> iter = regions.iterator();
        if (iter.hasNext()) {
            IWrappedRegion region = iter.next();
            return region.getId();
        }

        return null;
    }


    /**
     * Substring match through StringUtils.contains, so a region argument of spawn also matches an
     * id such as spawn_north.
     */
    private static boolean isInRegion(Location location, String region) {
        if (location.getWorld() == null) return false;

        for (IWrappedRegion currentRegion : getApplicableRegionSet(location)) {
            if (StringUtils.contains(currentRegion.getId(), region)) return true;
        }
        return false;
    }

    /**
     * True when the location matches any of the given names; an empty argument list gives false.
     */
    public static boolean isInRegion(Location location, String... regions) {
        for (String region : regions) {
            if (isInRegion(location, region)) {
                return true;
            }
        }
        return false;
    }

    public static IWrappedFlag<WrappedState> getPvpFlag() {
        if (PVP_FLAG == null) {
            // The wrapper returns an Optional, and orElse(null) turns a missing flag into the null
            // that canBuild, allowsBreak and allowsPVP answer with false.
            PVP_FLAG = WorldGuardWrapper.getInstance().getFlag("pvp", WrappedState.class).orElse(null);
            if (PVP_FLAG == null) Logger.red("Could not find 'pvp' flag");
        }
        return PVP_FLAG;
    }

    public static IWrappedFlag<WrappedState> getBlockBreakFlag() {
        if (BLOCK_BREAK_FLAG == null) {
            BLOCK_BREAK_FLAG = WorldGuardWrapper.getInstance().getFlag("block-break", WrappedState.class).orElse(null);
            if (BLOCK_BREAK_FLAG == null) Logger.red("Could not find 'block-break' flag");
        }
        return BLOCK_BREAK_FLAG;
    }

    public static IWrappedFlag<WrappedState> getBuildFlag() {
        if (BUILD_FLAG == null) {
            BUILD_FLAG = WorldGuardWrapper.getInstance().getFlag("build", WrappedState.class).orElse(null);
            if (BUILD_FLAG == null) Logger.red("Could not find 'build' flag");
        }
        return BUILD_FLAG;
    }

    public static boolean canBuild(Player player, Block block) {
        return canBuild(player, block.getLocation());
    }

    public static boolean allowsPVP(Location loc) {
        return allowsPVP(null, loc);
    }

    /**
     * The location is rebuilt from block coordinates, dropping the fractional position, yaw and
     * pitch before the query; players are passed on so the flag is evaluated for them, other
     * entities are queried with no subject.
     */
    public static boolean allowsPVP(Entity entity) {
        int x = entity.getLocation().getBlockX();
        int y = entity.getLocation().getBlockY();
        int z = entity.getLocation().getBlockZ();

        Location loc = new Location(entity.getWorld(), x, y, z);
        if (entity instanceof Player) {
            return allowsPVP((Player) entity, loc);
        }
        return allowsPVP(null, loc);
    }


    public static boolean allowsBreak(Location loc) {
        return allowsBreak(null, loc);
    }

    public static boolean allowsBreak(Block block) {
        return allowsBreak(null, block.getLocation());
    }

    public static boolean allowsBreak(Entity entity) {
        // Operators skip the flag query and are always allowed to break.
        if (entity.isOp()) return true;

        Location location = entity.getLocation();
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();

        Location loc = new Location(entity.getWorld(), x, y, z);
        if (entity instanceof Player) {
            return allowsBreak((Player) entity, loc);
        }
        return allowsBreak(null, loc);
    }

    /**
     * Build and pvp default to false when the flag has no value at the location, block-break
     * defaults to true, and all three return false if the flag handle itself could not be
     * resolved.
     */
    public static boolean canBuild(Player player, Location loc) {
        IWrappedFlag<WrappedState> flag = getBuildFlag();
        if (flag == null) return false;

        return checkState(player, loc, flag, false);
    }

    public static boolean allowsBreak(@Nullable Player player, Location loc) {
        IWrappedFlag<WrappedState> flag = getBlockBreakFlag();
        if (flag == null) return false;

        return checkState(player, loc, flag, true);
    }

    public static boolean allowsPVP(@Nullable Player player, Location loc) {
        IWrappedFlag<WrappedState> flag = getPvpFlag();
        if (flag == null) return false;

        return checkState(player, loc, flag, false);
    }

    /**
     * Only an explicit DENY blocks: ALLOW gives true and an absent value gives def.
     */
    private static boolean checkState(@Nullable Player player, Location loc, IWrappedFlag<WrappedState> flag, boolean def) {
        WrappedState wrappedState = WorldGuardWrapper.getInstance().queryFlag(player, loc, flag).orElse(null);
        if (wrappedState == null) {
            return def;
        }

        return wrappedState != WrappedState.DENY;
    }

    /**
     * Wraps each cached region containing loc in a WGRegionImpl tagged with the location's world
     * name; outside all regions the result is an empty set.
     */
    public static Set<Region> getRegions(Location loc) {
        Set<IWrappedRegion> regions = getApplicableRegionSet(loc);
        if (regions == null || regions.isEmpty()) {
            return Collections.emptySet();
        }

        Set<Region> regionList = new HashSet<>();
        for (IWrappedRegion region : regions) {
            regionList.add(new WGRegionImpl(region, loc.getWorld().getName()));
        }

        return regionList;
    }

    /**
     * Looks the id up directly through the wrapper rather than the snapshot, so it also finds
     * regions created since the last refresh.
     */
    public static Region getRegion(String id, World world) {
        IWrappedRegion region = getProtectedRegion(id, world);
        if (region != null) {
            return new WGRegionImpl(region, world.getName());
        }

        return null;
    }

    @Nullable
    public static IWrappedRegion getProtectedRegion(String id, World world) {
        return WorldGuardWrapper.getInstance().getRegion(world, id).orElse(null);
    }

    /**
     * Holds each loaded world's full region set keyed by World object; the refresh task replaces a
     * world's set whole rather than editing it.
     */
    private static final Map<World, Set<IWrappedRegion>> APPLICABLE_REGIONS = new ConcurrentHashMap<>();

    static {
        // Periodically refresh the cached region sets of all loaded worlds
        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    // Worlds that are no longer loaded are removed before the loaded ones are
                    // re-snapshotted, so an unloaded World object does not stay in the map.
                    APPLICABLE_REGIONS.entrySet().removeIf(worldSetEntry -> !Bukkit.getWorlds().contains(worldSetEntry.getKey()));
                    for (World world : Bukkit.getWorlds()) {
                        APPLICABLE_REGIONS.put(world, new HashSet<>(WorldGuardWrapper.getInstance().getRegions(world).values()));
                    }
                } catch (NoClassDefFoundError e) {
                    cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.runTaskTimer(Core.getPlugin(), 20, 4 * 50);
    }

    /**
     * Filters the world's snapshot by contains(loc) into a new set, so a world with no snapshot
     * gives an empty set rather than null, and callers can change the result without touching the
     * cache.
     */
    private static Set<IWrappedRegion> getApplicableRegionSet(Location loc) {
        Set<IWrappedRegion> regions = new HashSet<>();
        if (APPLICABLE_REGIONS.containsKey(loc.getWorld())) {
            for (IWrappedRegion value : APPLICABLE_REGIONS.get(loc.getWorld())) {
                if (value.contains(loc)) {
                    regions.add(value);
                }
            }
        }
        return regions;
    }
}
