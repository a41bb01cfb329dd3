// Stand-in for the WorldGuardWrapper library's region.
package net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.region;

import java.util.Optional;

import org.bukkit.Location;

import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag.IWrappedFlag;

/**
 * This stub lacks the library region's owner, member and flag-setting methods.
 */
public interface IWrappedRegion {

    String getId();

    int getPriority();

    boolean contains(Location location);

    <T> Optional<T> getFlag(IWrappedFlag<T> flag);
}
