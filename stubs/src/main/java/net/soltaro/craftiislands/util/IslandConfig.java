// Stand-in for the islands plug-in's settings, read from its config.yml.
package net.soltaro.craftiislands.util;

import org.bukkit.configuration.file.FileConfiguration;

public class IslandConfig {

    private final FileConfiguration config;

    public IslandConfig(FileConfiguration config) {
        this.config = config;
    }

    public IslandConfig getSettings() {
        return this;
    }

    public String getWorldName() {
        return config.getString("world", "world");
    }

    /** Half the side of each island's square area. */
    public int getIslandRadius() {
        return config.getInt("island-radius", 50);
    }

    /** Distance between two island centres on the grid row. */
    public int getIslandDistance() {
        return config.getInt("island-distance", 200);
    }

    public String getChatFormatTeam() {
        return config.getString("chat-format.team", "§b[Island] §f%s§7: §f%s");
    }

    public String getChatFormatMod() {
        return config.getString("chat-format.moderator", "§c[Mod] §f%s§7: §f%s");
    }
}
