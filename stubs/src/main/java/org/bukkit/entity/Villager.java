// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Villager extends Ageable {
    Profession getProfession();
    void setProfession(Profession profession);
    enum Profession { FARMER, LIBRARIAN, PRIEST, BLACKSMITH, BUTCHER }
}
