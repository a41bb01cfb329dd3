/*
 * Seeds the default configuration for direct connect: the skip-verification switch, a sample
 * server list and a sample alias entry.
 */
package net.syneren.common.modules.modules.directconnect;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class DirectConnectModuleConfig extends ModuleConfig {

    public DirectConnectModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {

        file.addDefault("skip-verification", false);

        // The sample servers are only offered when the file has no servers key at all.
        if(!file.contains("servers")) {
            List<String> servers = new ArrayList<>();
            servers.add("factions");
            servers.add("skyblockdream");
            servers.add("prison");
            file.addDefault("servers", servers);
        }

        // The example alias sits under exampleserver, which is not in the default server list, so
        // loadConfig does not read it unless that server is added.
        if(!file.contains("aliases")) {
            List<String> aliases = new ArrayList<>();
            aliases.add("serveraliase");
            file.addDefault("aliases.exampleserver", aliases);
        }

    }
}
