// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block.data;

public interface Levelled extends BlockData {
    int getLevel();
    void setLevel(int level);
}
