// Stand-in for the islands plug-in's managers.
package net.soltaro.craftiislands;

import org.bukkit.configuration.file.FileConfiguration;

import net.soltaro.craftiislands.handlers.GridHandler;
import net.soltaro.craftiislands.handlers.IslandHandler;
import net.soltaro.craftiislands.handlers.LogManager;
import net.soltaro.craftiislands.handlers.MemberHandler;
import net.soltaro.craftiislands.util.IslandConfig;

public class MainManager {

    private final IslandConfig config;
    private final MemberHandler memberHandler = new MemberHandler();
    private final IslandHandler islandHandler;
    private final GridHandler gridHandler;
    private final LogManager logManager = new LogManager();

    public MainManager(FileConfiguration config) {
        this.config = new IslandConfig(config);
        this.islandHandler = new IslandHandler(this.config);
        this.gridHandler = new GridHandler(islandHandler);
    }

    public IslandConfig getConfig() {
        return config;
    }

    public MemberHandler getMemberHandler() {
        return memberHandler;
    }

    public IslandHandler getIslandHandler() {
        return islandHandler;
    }

    public GridHandler getGridHandler() {
        return gridHandler;
    }

    public LogManager getLogManager() {
        return logManager;
    }
}
