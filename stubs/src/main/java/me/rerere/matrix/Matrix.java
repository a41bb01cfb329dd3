// Stand-in for the Matrix anti-cheat plug-in.
package me.rerere.matrix;

import org.bukkit.plugin.java.JavaPlugin;

public class Matrix extends JavaPlugin {
}
