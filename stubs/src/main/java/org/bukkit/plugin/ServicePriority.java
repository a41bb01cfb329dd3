// Stands in for the Minecraft server's API (Bukkit): the rank of a registered service provider.
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
