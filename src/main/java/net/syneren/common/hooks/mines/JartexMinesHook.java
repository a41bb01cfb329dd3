/*
 * Asks the mines API for the mine at a location and returns its name, or null when no mine covers
 * that spot.
 */
package net.syneren.common.hooks.mines;

import net.jartex.mines.JartexMinesAPI;
import net.jartex.mines.data.Mine;

import org.bukkit.Location;

public class JartexMinesHook implements IMinesHook {

  @Override
  public String getMineNameAtLocation(Location location) {
    Mine mine = JartexMinesAPI.getMine(location);
    if(mine == null) return null;
    return mine.getName();
  }

}
