// Stand-in for the MVdWPlaceholderAPI plug-in.
package be.maximvdw.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class MVdWPlaceholderAPI extends JavaPlugin {
}
