/*
 * Builds the in-memory lookup of region executors from the regions config section, keyed by world
 * name and then by region id. Each region's plain, random and permission-gated commands and its
 * delay go into one RegionExecutor. loadSettings clears and rebuilds the whole map, so the same
 * method serves both the first load and reloads.
 */
package net.syneren.common.modules.modules.regioncommand;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.utils.config.Config;

public class RegionCommandSettings {

    private final Map<String, Map<String, RegionExecutor>> executors = new HashMap<>(); // world, regionID, Executor

    public void loadSettings(RegionCommandModule module, Config config) {
        // Clearing first means regions removed from the config stop firing after a reload.
        executors.clear();

        // A regions section is expected here; RegionCommandConfig seeds one when it is missing.
        for (String world : config.getConfigurationSection("regions").getKeys(false)) {
            for (String region : config.getConfigurationSection("regions." + world).getKeys(false)) {
                String path = "regions." + world + "." + region;

                List<String> commands = config.getStringList(path + ".commands");
                // random-commands is optional; when it is absent the list is empty and no random
                // pick happens for that region.
                List<String> randomCommands = config.contains(path + ".random-commands") ? config.getStringList(path + ".random-commands") : new ArrayList<>();

                List<RegionPermissibleCommand> permissibleCommands = Lists.newArrayList();
                if (config.contains(path + ".permissible-commands")) {
                    for (String key : config.getConfigurationSection(path + ".permissible-commands").getKeys(false)) {
                        String permPath = path + ".permissible-commands." + key;

                        List<String> commandsOfPermissible = config.getStringList(permPath + ".commands");
                        if (commandsOfPermissible.isEmpty()) {
                            commandsOfPermissible = new ArrayList<>();
                        }
                        // An entry may give a commands list, a single command, or both; the single
                        // command is appended after the list.
                        String cmd = config.getString(permPath + ".command", null);
                        if (cmd != null) {
                            commandsOfPermissible.add(cmd);
                        }
                        // The entry is still added after the error is logged, so with a permission
                        // set it only sends its disallowed message to members who lack it.
                        if (commandsOfPermissible.isEmpty()) {
                            module.error("Could not find any commands for " + permPath);
                        }

                        // When the permission read here is null, RegionExecutor runs these
                        // commands for every member.
                        RegionPermissibleCommand command = new RegionPermissibleCommand(
                                commandsOfPermissible,
                                config.getString(permPath + ".needed-permission"),
                                config.getString(permPath + ".disallowed-message")
                        );
                        permissibleCommands.add(command);
                    }
                }

                // The delay falls back to 5000 ms when the key is unset.
                RegionExecutor executor = new RegionExecutor(world, region, config.getLong(path + ".delay", 5000));
                executor.getCommands().addAll(commands);
                executor.getRandomCommands().addAll(randomCommands);
                executor.getPermissibleCommands().addAll(permissibleCommands);

                // putIfAbsent creates each world's inner map once, so every region of that world
                // lands in the same map.
                executors.putIfAbsent(world, new HashMap<>());
                executors.get(world).put(region, executor);
            }
        }
    }

    public Map<String, RegionExecutor> getWorldExecutors(String world) {
        return executors.get(world);
    }

    public Map<String, Map<String, RegionExecutor>> getExecutors() {
        return executors;
    }
}
