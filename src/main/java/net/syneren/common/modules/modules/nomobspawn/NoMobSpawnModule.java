/*
 * Cancels a creature spawn when its location lies in any region listed for that world. loadConfig
 * rebuilds the zones map from the "nomobspawn" section, with one list of region ids per world key.
 * On each spawn, the listener looks up the world's list and checks every region at the spawn point
 * against it.
 */
package net.syneren.common.modules.modules.nomobspawn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.core.Region;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Stops creatures from spawning inside the configured regions ("nomobspawn.<world>").
 */
public class NoMobSpawnModule extends CommonModule {

    /**
     * Maps a world name to its region ids. It is written only by loadConfig and read by the spawn
     * listener.
     */
    private final Map<String, List<String>> zones = new HashMap<>();

    @Override
    public ModuleConfig setupConfig() {
        return new NoMobSpawnConfig(this);
    }

    @Override
    public void onEnable() {
        // Fills zones before the listener is registered, so the first spawn already sees the
        // configured worlds.
        loadConfig();
        registerReloadCommandOnly();
        registerListener(new Listener() {
            @EventHandler
            public void onSpawn(CreatureSpawnEvent e) {
                List<String> regions = zones.get(e.getLocation().getWorld().getName());
                // A world with no entry never blocks spawns, and no region lookup is made for it.
                if (regions == null) return;
                for (Region region : WGAPI.getRegions(e.getLocation())) {
                    if (regions.contains(region.getId())) {
                        e.setCancelled(true);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void loadConfig() {
        // Clearing first means a later call drops worlds that are no longer in the config, instead
        // of keeping their old lists.
        zones.clear();
        for (String world : getConfig().getConfigurationSection("nomobspawn").getKeys(false)) {
            zones.put(world, getConfig().getStringList("nomobspawn." + world));
        }
    }
}
