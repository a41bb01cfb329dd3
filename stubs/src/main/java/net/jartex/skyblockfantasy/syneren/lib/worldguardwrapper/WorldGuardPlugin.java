// Stand-in for the WorldGuard plug-in: loads the regions of plugins/WorldGuard/regions.yml into the wrapper.
package net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        WorldGuardWrapper.getInstance().load(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "regions.yml")));
    }
}
