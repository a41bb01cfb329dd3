// Stand-in for the ViaVersion plug-in.
package com.viaversion.viaversion.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class ViaVersionPlugin extends JavaPlugin {
}
