/*
 * Resolves the name of the mine holding a location, if there is one.
 */
package net.syneren.common.hooks.mines;

import org.bukkit.Location;

public interface IMinesHook {

  String getMineNameAtLocation(Location location);

}
