// Stand-in for the ClearLag plug-in.
package me.minebuilders.clearlag;

import org.bukkit.plugin.java.JavaPlugin;

public class ClearLag extends JavaPlugin {
}
