// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
