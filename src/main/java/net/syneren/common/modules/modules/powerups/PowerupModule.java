/*
 * Loads powerup spawn points from the locations list and, once a minute at the normal tick rate,
 * spawns a random powerup type at a random point. Live powerups are tracked in activePowerups so
 * that a pickup or disabling the module can remove their stands and tasks.
 */
package net.syneren.common.modules.modules.powerups;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.Entity;

public class PowerupModule extends CommonModule {

    private final List<Powerup> activePowerups = new ArrayList<>();
    private final List<LazyLocation> locations = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        this.loadConfig();
        // 1200 ticks as both delay and period, so the first spawn comes a minute after enabling.
        registerTask(Core.getScheduler().runTaskTimer(this::spawnRandomPowerup, 1200L, 1200L));
    }

    @Override
    public void loadConfig() {
        List<String> locations = getConfig().getStringList("locations");

        // Each call appends parsed locations to the existing list.
        for (String location : locations) {
            LazyLocation of = LazyLocation.of(location);

            // A location that fails to parse is skipped, and later entries are still loaded.
            // The log still counts every configured string.
            if (of == null) continue;

            this.locations.add(of);
        }

        log("Loaded " + locations.size() + " Powerup Locations");
    }

    public void spawnRandomPowerup() {
        PowerupType type = PowerupType.CACHE[new Random().nextInt(PowerupType.CACHE.length)];
        // Nothing spawns when no locations are loaded, although the type has already been drawn.
        if (locations.isEmpty()) return;

        LazyLocation location = locations.get(new Random().nextInt(locations.size()));

        Powerup powerup = new Powerup(type, location);
        activePowerups.add(powerup);
    }

    @Override
    public void onDisable() {
        // Passes false because removing from activePowerups while iterating it would throw
        // ConcurrentModificationException. The list is cleared afterwards instead.
        for (Powerup activePowerup : activePowerups) {
            removePowerup(activePowerup, false);
        }

        activePowerups.clear();
    }

    /**
     * Removes every stand and cancels the animation task. removeFromList is true for pickups,
     * which happen outside any iteration of the list.
     */
    public void removePowerup(Powerup powerup, boolean removeFromList) {
        powerup.getEntities().forEach(Entity::remove);
        powerup.getRunnable().cancel();

        if (removeFromList) {
            activePowerups.remove(powerup);
        }
    }
}
