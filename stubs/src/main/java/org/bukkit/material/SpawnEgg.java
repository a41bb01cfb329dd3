// Stands in for the Minecraft server's API (Bukkit): a spawn egg's data (XSeries tests item data against it; no spawn egg data is made here).
package org.bukkit.material;

import org.bukkit.Material;

public class SpawnEgg extends MaterialData {
    public SpawnEgg(Material type, byte data) { super(type, data); }
}
