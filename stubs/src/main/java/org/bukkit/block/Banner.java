// Stands in for the Minecraft server's API (Bukkit): a banner block (XSeries tests block states against it; no banner state is made here).
package org.bukkit.block;

public interface Banner extends BlockState {
}
