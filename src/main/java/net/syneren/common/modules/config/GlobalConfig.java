/*
 * Holds the values of one stored config row, all fixed at construction, plus a parsed
 * FileConfiguration that starts null and is filled in later through setFileConfiguration; Module
 * wraps the row in a GlobalModuleConfig and hands the parsed form out in getRemoteConfig only once
 * it is non-null.
 */
package net.syneren.common.modules.config;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * One row of the global_configs table: a YAML config kept in the database for a plug-in or module.
 */
public class GlobalConfig {

    private final int id;
    private final String name;
    private final String requiredMcVersion;
    private final String plugin;
    private final String config;
    /**
     * Not final and not set by the constructor, so it stays null until the config text has been
     * parsed and passed to setFileConfiguration.
     */
    private FileConfiguration fileConfiguration;

    public GlobalConfig(int id, String name, String requiredMcVersion, String plugin, String config) {
        this.id = id;
        this.name = name;
        this.requiredMcVersion = requiredMcVersion;
        this.plugin = plugin;
        this.config = config;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRequiredMcVersion() {
        return requiredMcVersion;
    }

    public String getPlugin() {
        return plugin;
    }

    public String getConfig() {
        return config;
    }

    public FileConfiguration getFileConfiguration() {
        return fileConfiguration;
    }

    public void setFileConfiguration(FileConfiguration fileConfiguration) {
        this.fileConfiguration = fileConfiguration;
    }

    @Override
    public String toString() {
        // For example a row named kits for the plugin core prints as "kits for core".
        return name + " for " + plugin;
    }
}
