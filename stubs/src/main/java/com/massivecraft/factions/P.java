// Stand-in for the Factions plug-in's main class.
package com.massivecraft.factions;

import org.bukkit.plugin.java.JavaPlugin;

public class P extends JavaPlugin {

    public static P p;

    @Override
    public void onLoad() {
        p = this;
    }
}
