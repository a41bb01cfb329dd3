package net.syneren.common.listeners.region;

import java.util.Set;

import net.syneren.common.core.Region;

import org.bukkit.Location;

/**
 * Extra region source. Returning null would throw when RegionHandler merges the results.
 */
public interface RegionFinder {

  /**
   * Get all regions at point location.
   *
   * @param loc Target location.
   */
  Set<Region> getAllRegionsAt(Location loc);

}
