/*
 * Writes the leaderboards module's config defaults: a global update interval every time, plus a
 * sample leaderboard, a sample datasource and disabled pool-leaderboard settings, each added only
 * when its section is missing.
 */
package net.syneren.common.modules.modules.leaderboards;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class LeaderboardsModuleConfig extends ModuleConfig {


    public LeaderboardsModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // These 300 seconds are the fallback that loadConfig uses for boards without their own
        // update-interval.
        file.addDefault("options.update-interval", 300);

        if (!file.contains("leaderboards")) {
            file.addDefault("leaderboards.topkills.name", "Top Kills");
            file.addDefault("leaderboards.topkills.query", "SELECT realname,kills FROM {table} INNER JOIN users ON {table}.user_id = users.id ORDER BY {table}.kills DESC LIMIT 10;");
            // The location is written as the text null rather than a real location, so
            // getConfigLazyLocation receives that string until it is changed.
            file.addDefault("leaderboards.topkills.location", "null");
        }

        if (!file.contains("datasources")) {
            file.addDefault("datasources.example.name", "example source");
            file.addDefault("datasources.example.host", "localhost");
            file.addDefault("datasources.example.port", "3306");
            file.addDefault("datasources.example.database", "database");
            file.addDefault("datasources.example.username", "username");
            file.addDefault("datasources.example.password", "password");
        }

        // Pool leaderboards are off by default, and their table name is derived from the server
        // name.
        if (!file.contains("pool-leaderboards")) {
            file.addDefault("pool-leaderboards.enabled", false);
            // Spaces are stripped from the server name before the suffix is added; for example,
            // "My Server" gives MyServer_leaderboards.
            file.addDefault("pool-leaderboards.table", Core.getInstance().getServerName().replace(" ", "") + "_leaderboards");
        }

    }

}
