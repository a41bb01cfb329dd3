// Stand-in for Polar's server plug-in (the connection itself is net.raldenix.polar.api.PolarAPI).
package net.raldenix.polar.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class PolarBukkit extends JavaPlugin {
}
