// Stands in for the Minecraft server's API (Bukkit): a banner item's meta (XSeries tests items against it; no banner meta is made here).
package org.bukkit.inventory.meta;

public interface BannerMeta extends ItemMeta {
}
