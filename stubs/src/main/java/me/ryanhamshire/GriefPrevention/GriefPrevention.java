// Stand-in for the GriefPrevention plug-in: its data store of claims and players' claim blocks.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.plugin.java.JavaPlugin;

public class GriefPrevention extends JavaPlugin {

    public static GriefPrevention instance;

    public DataStore dataStore;

    @Override
    public void onLoad() {
        instance = this;
        dataStore = new DataStore(getConfig().getInt("GriefPrevention.Claims.InitialBlocks", 100));
    }
}
