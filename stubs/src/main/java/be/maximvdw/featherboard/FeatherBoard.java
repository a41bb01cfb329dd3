// Stand-in for the FeatherBoard plug-in.
package be.maximvdw.featherboard;

import org.bukkit.plugin.java.JavaPlugin;

public class FeatherBoard extends JavaPlugin {
}
