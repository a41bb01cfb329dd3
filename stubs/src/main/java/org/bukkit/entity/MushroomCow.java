// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface MushroomCow extends Cow {
}
