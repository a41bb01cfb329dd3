// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();
    void setAge(int age);
}
