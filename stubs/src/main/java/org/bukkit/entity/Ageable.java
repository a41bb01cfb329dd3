// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Ageable extends Creature {
    int getAge();
    void setAge(int age);
    void setAgeLock(boolean lock);
    void setBaby();
    void setAdult();
    boolean isAdult();
    void setBreed(boolean breed);
}
