// Stand-in for the outpost plug-in.
package net.jartex.outpost;

import org.bukkit.plugin.java.JavaPlugin;

public class JartexOutpost extends JavaPlugin {
}
