/*
 * Wires up the boss totem feature. On enable it registers the admin command and a listener that
 * receives this module, sets the static ENABLED flag, builds its settings and loads config.
 * loadConfig reads the allowed world list and the disable section, mapping each configured point
 * to a radius that is exposed through the getters. ENABLED is cleared again on disable.
 */
package net.syneren.common.modules.modules.bosstotem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

public class BossesTotemModule extends CommonModule {

    /**
     * Static flag, true between onEnable and onDisable, readable without a module reference.
     */
    public static boolean ENABLED;

    private BossTotemSettings settings;

    private Map<LazyLocation, Double> disabledLocations = new HashMap<>();
    private List<String> allowedWorlds = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
        return new BossesTotemModuleConfig(this);
    }

    @Override
    public void onEnable() {
        this.registerCommand(new BossTotemsCommand());
        this.registerListener(new BossTotemListener(this));

        ENABLED = true;
        // Settings must exist before loadConfig runs, because loadConfig calls settings.load()
        // first.
        this.settings = new BossTotemSettings(this);

        this.loadConfig();
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        this.settings.load();
        this.allowedWorlds = this.getConfig().getStringList("allowed-worlds");

        // Each child key under disable is one zone; the key itself is only a name. For example the
        // default entry gives world at 0, 64, 0 mapped to 32.0, and a zone with no range also gets
        // 32.
        for (final String index : this.getConfig().getConfigurationSection("disable").getKeys(false)) {
            final ConfigurationSection section = this.getConfig().getConfigurationSection("disable." + index);

            final LazyLocation disabledLocation = new LazyLocation(section.getString("location.world"), section.getDouble("location.x"), section.getDouble("location.y"), section.getDouble("location.z"));
            final double range = section.getDouble("range", 32);

            this.disabledLocations.put(disabledLocation, range);
        }

    }

    public boolean isWorldAllowed(final World world) {
        // An empty list means no restriction, so every world passes. Otherwise the world's name
        // must equal an entry exactly, case included.
        if (this.allowedWorlds.isEmpty())
            return true;
        return this.allowedWorlds.contains(world.getName());
    }

    public BossTotemSettings getSettings() {
        return this.settings;
    }

    public Map<LazyLocation, Double> getDisabledLocations() {
        return disabledLocations;
    }

    public List<String> getAllowedWorlds() {
        return allowedWorlds;
    }

}
