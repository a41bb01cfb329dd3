/*
 * Fills in this module's config defaults. ServerID and ServerType get a random UUID only when
 * absent, so a value written once survives later runs. The influxdb host, database, username and
 * password are added as defaults that InfluxHelper.connect reads; an empty host or database there
 * stops the connection.
 */
package net.syneren.common.modules.modules.statistics;

import java.util.UUID;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ServerStatisticsConfig extends ModuleConfig {

    public ServerStatisticsConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration config) {
        if (!config.contains("ServerID")) {
            config.set("ServerID", UUID.randomUUID().toString());
        }

        if (!config.contains("ServerType")) {
            config.set("ServerType", UUID.randomUUID().toString());
        }

        config.addDefault("influxdb.host", "http://metrics.example:8086/");
        config.addDefault("influxdb.database", "mcmetrics");
        config.addDefault("influxdb.username", "mcmetrics");
        config.addDefault("influxdb.password", "<password>");
    }
}
