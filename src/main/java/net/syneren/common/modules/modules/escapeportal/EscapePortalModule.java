/*
 * Runs the escape portal feature: on enable it builds settings, loads config, starts a
 * once-per-second task that removes expired portals and refreshes the rest, and registers the
 * listener and admin command. The portal list is shared with the listener and each portal, and on
 * disable every portal in it is despawned before the task is cancelled.
 */
package net.syneren.common.modules.modules.escapeportal;

import com.google.common.collect.Lists;

import java.util.List;

import lombok.Getter;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

@Getter
public class EscapePortalModule extends CommonModule {
    private EscapePortalSettings settings;
    private BukkitTask task;
    private final List<EscapePortal> portals = Lists.newArrayList();

    @Override
    public ModuleConfig setupConfig() {
        return new EscapeModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Only a warning is logged; enabling goes on even without HolographicDisplays.
        if (!Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays")) {
            Logger.red("Escape portals will not have a hologram, because HolographicDisplays is disabled.");
        }

        // Settings must exist before loadConfig, which only calls settings.load.
        settings = new EscapePortalSettings(this);

        loadConfig();

        // Runs every 20 ticks after an initial 20 tick delay; expired portals are removed first so
        // the refresh loop sees only live ones.
        task = new BukkitRunnable() {
            @Override
            public void run() {
                // removeIf lets each expired portal be despawned and dropped in one pass without a
                // concurrent modification error.
                portals.removeIf(p -> {
                    boolean expire = p.isExpired(EscapePortalModule.this);

                    if (expire) {
                        p.despawn();
                    }

                    return expire;
                });

                for (EscapePortal portal : portals)
                    portal.updateHologram(EscapePortalModule.this);
            }
        }.runTaskTimer(Core.getPlugin(), 20L, 20L);

        registerListener(new EscapePortalListener(this));

        registerCommand(new EscapePortalCommand(this));
    }

    @Override
    public void loadConfig() {
        settings.load();
    }

    @Override
    public void onDisable() {
        for (EscapePortal portal : portals)
            portal.despawn();

        portals.clear();

        if (task != null) task.cancel();
    }

    public ItemStack getPortalItem() {
        return getPortalItem(1);
    }

    /**
     * The stack size is set on a builder from the configured item, so the command's amount and the
     * listener's one-item comparison both start from the same template.
     */
    public ItemStack getPortalItem(int amount) {
        return ItemBuilder.of(settings.getPortalItem()).setAmount(amount).toItemStack();
    }
}
