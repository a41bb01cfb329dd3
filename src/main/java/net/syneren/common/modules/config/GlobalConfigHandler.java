/*
 * Loads every row of the global_configs database table into an in-memory concurrent set of
 * GlobalConfig objects, each holding its row text parsed as YAML, and lets a module find its entry
 * by plugin key. loadAllConfigsSync empties the set first, then skips rows whose plugin column
 * cannot be read, whose required version differs from the running NMS version, or whose required
 * server text is not part of this server's name. Lookups return null until a load has added a
 * matching entry, and one made while a reload is running can miss because the set is cleared
 * before the query.
 */
package net.syneren.common.modules.config;

import com.google.common.collect.Sets;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.version.VersionUtils;

import org.apache.commons.lang.StringUtils;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.Nullable;

public class GlobalConfigHandler {
    private final Set<GlobalConfig> globalConfigs = Sets.newConcurrentHashSet();

    public GlobalConfig getConfigForGrizzlyModule(Module module) {
        // The key is "grizzly:" plus the module name, compared ignoring case: module "Shop"
        // matches plugin "GRIZZLY:shop". Null comes back when nothing matches.
        String name = "grizzly:" + module.getName();
        for (GlobalConfig globalConfig : this.globalConfigs)
            if (StringUtils.equalsIgnoreCase(globalConfig.getPlugin(), name))
                return globalConfig;
        return null;
    }

    public void loadAllConfigsSync() {
        // Because clearing comes first, a failing query leaves an empty or partial set rather than
        // the previous one.
        globalConfigs.clear();
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT * FROM global_configs");
            ResultSet rs = select.executeQuery();

            while (rs.next()) {
                int configId = rs.getInt("id");
                String name = rs.getString("name");
                String config = rs.getString("config");
                @Nullable String version = rs.getString("required_mc_version");
                @Nullable String requiredServer = rs.getString("required_server");

                // The suffix goes into log messages and the stored name, e.g. "shop (ID: 3)".
                name += " (ID: " + configId + ")";

                String plugin;
                // A failed read of the plugin column skips only this row; the loop continues with
                // the next one.
                try {
                    plugin = rs.getString("plugin");
                } catch (Exception ex) {
                    Logger.red("Failed to get plugin for config " + name + ", see error below why!");
                    ex.printStackTrace();
                    continue;
                }

                // A null required version lets the row load on any version; otherwise it must
                // equal the extracted NMS version ignoring case, and if that version cannot be
                // extracted the row is skipped.
                if(version != null) {
                    String extract = VersionUtils.extractNMSVersion();
                    if(extract == null) {
                        Logger.red("Failed to extract NMS version for config " + name + "!");
                        continue;
                    }

                    if(!extract.equalsIgnoreCase(version)) {
                        Logger.info("Not loading config " + name + ", because the server is running " + extract + " but the config is for " + version);
                        continue;
                    }
                }

                // This is a substring test ignoring case, so required server "lobby" accepts a
                // server named "Lobby-1".
                if(requiredServer != null) {
                    String serverName = Core.getInstance().getServerName();
                    if(!StringUtils.containsIgnoreCase(serverName, requiredServer)) {
                        Logger.info("Not loading config " + name + ", because this server is  " + serverName + " and the config is for " + requiredServer);
                        continue;
                    }
                }

                GlobalConfig globalConfig = new GlobalConfig(configId, name, version, plugin, config);

                Reader targetReader = new StringReader(config);
                FileConfiguration cfg = YamlConfiguration.loadConfiguration(targetReader);

                globalConfig.setFileConfiguration(cfg);

                Logger.info("Loaded config " + globalConfig + "!");

                globalConfigs.add(globalConfig);
            }

        } catch (SQLException e) {
            // An SQL failure ends the load where it stopped; rows added before it stay in the set.
            e.printStackTrace();
        }
    }

    /**
     * The live set is returned, so callers see later clears and additions made by a reload.
     */
    public Set<GlobalConfig> getGlobalConfigs() {
        return globalConfigs;
    }
}
