// Stand-in for the item stacker plug-in.
package net.jartex.itemstacker;

import org.bukkit.plugin.java.JavaPlugin;

public class ItemStacker extends JavaPlugin {
}
