// Stand-in for the maker's koth plug-in.
package net.soltaro.koth;

import org.bukkit.plugin.java.JavaPlugin;

public class JartexKoth extends JavaPlugin {
}
