/*
 * Adapts a wrapped WorldGuard region to the Region interface, keyed by the region's id and a world
 * name. Equality and hashing use only those two strings, so two wrappers for the same id in the
 * same world match in hash sets such as a member's region set.
 */
package net.syneren.common.listeners.region;

import java.util.Objects;

import net.syneren.common.core.Region;
import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.region.IWrappedRegion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class WGRegionImpl implements Region {

  private final IWrappedRegion region;
  private final String regionId;
  private final String world;

  public WGRegionImpl(final IWrappedRegion region, final String world) {
    this.region = region;
    this.regionId = region.getId();
    this.world = world;
  }

  @Override
  public String getId() {
    return this.regionId;
  }

  @Override
  public String getWorldName() {
    return this.world;
  }

  @Override
  public World getWorld() {
    return Bukkit.getWorld(this.world);
  }

  @Override
  public boolean inRegion(final Location loc) {
    // The world name is checked first, so a location in another world fails even when the region's
    // bounds hold its coordinates.
    return loc.getWorld().getName().equals(this.world) && this.region.contains(loc);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WGRegionImpl)) {
      return false;
    }
    final WGRegionImpl wgRegion = (WGRegionImpl) o;
    return Objects.equals(this.regionId, wgRegion.regionId) &&
           Objects.equals(this.world, wgRegion.world);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.regionId, this.world);
  }

}
