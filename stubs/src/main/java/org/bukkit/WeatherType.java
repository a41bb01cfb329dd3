// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit;

public enum WeatherType { DOWNFALL, CLEAR }
