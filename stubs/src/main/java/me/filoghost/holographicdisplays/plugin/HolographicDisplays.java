// Stand-in for the HolographicDisplays plug-in.
package me.filoghost.holographicdisplays.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class HolographicDisplays extends JavaPlugin {
}
