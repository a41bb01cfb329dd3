// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.material;

import org.bukkit.CropState;
import org.bukkit.Material;

public class Crops extends MaterialData {
    public Crops(Material type, byte data) { super(type, data); }

    public CropState getState() { return CropState.values()[getData() & 0x7]; }
}
