// Stands in for the Minecraft server's API (Bukkit): marks a class that holds event handlers.
package org.bukkit.event;

public interface Listener {
}
