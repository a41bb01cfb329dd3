// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.NetherWartsState;

public class NetherWarts extends MaterialData {
    public NetherWarts(Material type, byte data) { super(type, data); }

    /**
     * Data from 4 up wraps back to SEEDED here, unlike Bukkit, which gives WART_READY.
     */
    public NetherWartsState getState() { return NetherWartsState.values()[Math.min(getData() & 0x3, 3)]; }
}
