// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.material;

import org.bukkit.DyeColor;

public interface Colorable {
    DyeColor getColor();
    void setColor(DyeColor color);
}
