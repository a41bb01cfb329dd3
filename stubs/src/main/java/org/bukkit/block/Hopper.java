// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block;

public interface Hopper extends ContainerBlock {
}
