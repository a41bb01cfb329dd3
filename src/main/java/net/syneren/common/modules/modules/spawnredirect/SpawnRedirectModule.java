/*
 * Keeps a map from world name to redirect location and registers the listener that reads it. The
 * map is filled from the config section spawns. Lookups use the player's current world name, so a
 * player in a world without an entry gets null.
 */
package net.syneren.common.modules.modules.spawnredirect;

import com.earth2me.essentials.User;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.Player;

public class SpawnRedirectModule extends CommonModule {

    /**
     * Keys are the world names exactly as written under spawns, and each value is parsed from that
     * entry's string.
     */
    private Map<String, LazyLocation> spawns = new HashMap<>();

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        registerListener(new SpawnRedirectListener(this));
        loadConfig();
    }

    public LazyLocation getRedirect(User user) {
        return getRedirect(user.getBase());
    }

    public LazyLocation getRedirect(Player user) {
        return spawns.get(user.getWorld().getName());
    }

    @Override
    public void loadConfig() {
        // Cleared first so that worlds removed from the config lose their redirect when this runs
        // again.
        spawns.clear();

        if (getConfig().contains("spawns")) {
            for (String key : getConfig().getConfigurationSection("spawns").getKeys(false)) {
                spawns.put(key, LazyLocation.of(getConfig().getString("spawns." + key)));
            }
        }
    }
}
