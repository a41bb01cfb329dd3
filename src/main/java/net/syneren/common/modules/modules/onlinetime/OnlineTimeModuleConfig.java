package net.syneren.common.modules.modules.onlinetime;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Seeds the game mode the online time belongs to and the season start (epoch seconds).
 */
public class OnlineTimeModuleConfig extends ModuleConfig {

    public OnlineTimeModuleConfig(OnlineTimeModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The game mode defaults to this server's name.
        file.addDefault("gamemode", Core.getInstance().getServerName());
        // Stays 0 until a season start is configured.
        file.addDefault("season-start", 0L);
    }
}
