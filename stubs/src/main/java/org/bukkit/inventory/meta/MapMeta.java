// Stands in for the Minecraft server's API (Bukkit): a map item's meta (XSeries tests items against it; no map meta is made here).
package org.bukkit.inventory.meta;

public interface MapMeta extends ItemMeta {
}
