/*
 * Describes an area by its id and world name, and inRegion decides whether a given Bukkit location
 * falls inside it.
 */
package net.syneren.common.core;

import org.bukkit.Location;
import org.bukkit.World;

public interface Region
{

    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for Regions
    // ------------------------------------------------------------------------------------------------------------------------- //

    String getId();

    String getWorldName();

    World getWorld();

    boolean inRegion(Location location);
}
