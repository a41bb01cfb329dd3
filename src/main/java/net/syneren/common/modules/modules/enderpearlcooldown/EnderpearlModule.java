/*
 * Runs the enderpearl cooldown feature. It registers EnderpearlListener and a repeating task,
 * reads its settings from the config with EnderpearlConfig's defaults as fallbacks, and owns the
 * list of timers saved when players quit. The listener adds to that list and searches it, and the
 * task removes expired entries.
 */
package net.syneren.common.modules.modules.enderpearlcooldown;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderpearlModule extends CommonModule {

    /**
     * Shared with the listener through getCachedPearlTimers, which returns this list itself, not a
     * copy.
     */
    private final List <EnderpearlListener.CachedPearlTimer> cachedPearlTimers = new ArrayList<>();

    private EnderpearlListener listener;

    @Override
    public ModuleConfig setupConfig() {
        return new EnderpearlConfig(this);
    }

    @Override
    public void onEnable() {
        // The listener is kept so getListener can return it.
        registerListener(listener = new EnderpearlListener(this));

        registerTask(new BukkitRunnable() {
            @Override
            public void run() {
                // Once a second, drops saved timers that have expired. It runs on the main thread,
                // where the listener reads and adds to the same list.
                cachedPearlTimers.removeIf(next -> !next.getTimer().isActive());
            }
        }.runTaskTimer(Core.getInstance(), 0L, 20L));

        log("enabled");
    }

    /**
     * The cooldown length in seconds; the listener multiplies it by 1000 to get milliseconds.
     */
    public int getCooldown() {
        return getConfig().getInt("cooldown", 15);
    }

    public String getDisplayname() {
        return getConfig().getString("displayname", "&e&lEnder&6&lPearl&8 »&e {cooldown}");
    }

    public String getCooldownMessage() {
        return getConfig().getString("cooldown-message", "&e&lEnder&6&lPearl&8 » &eYou cannot use this for another &6{cooldown}");
    }

    @Nullable
    public EnderpearlListener.CachedPearlTimer getCachedPearlTimer(Player player) {
        for (EnderpearlListener.CachedPearlTimer cachedPearlTimer : cachedPearlTimers) {
            if (cachedPearlTimer.getUuid().equals(player.getUniqueId())) {
                return cachedPearlTimer;
            }
        }

        return null;
    }

    public List<EnderpearlListener.CachedPearlTimer> getCachedPearlTimers() {
        return cachedPearlTimers;
    }

    public EnderpearlListener getListener() {
        return listener;
    }
}
