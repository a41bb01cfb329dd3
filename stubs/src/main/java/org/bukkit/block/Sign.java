// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block;

public interface Sign extends BlockState {
    String[] getLines();
    String getLine(int index) throws IndexOutOfBoundsException;
    void setLine(int index, String line) throws IndexOutOfBoundsException;
}
