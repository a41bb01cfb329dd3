// Stand-in for the Sparky anti-cheat plug-in.
package ac.sparky;

import org.bukkit.plugin.java.JavaPlugin;

public class SparkyPlugin extends JavaPlugin {
}
