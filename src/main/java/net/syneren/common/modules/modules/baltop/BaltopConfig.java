/*
 * Fills in missing leaderboard toggles as defaults, then writes them to the module's file and
 * reloads it.
 */
package net.syneren.common.modules.modules.baltop;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class BaltopConfig extends ModuleConfig {

    public BaltopConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // A key is only defaulted when it is absent, so values already in the file are kept.
        if (!file.contains("kills")) {
            file.addDefault("kills", true);
        }

        if (!file.contains("onlinetime")) {
            file.addDefault("onlinetime", false);
        }

        if (!file.contains("canetop")) {
            file.addDefault("canetop", true);
        }

        if (!file.contains("killstreak")) {
            file.addDefault("killstreak", true);
        }

        if (!file.contains("mobkills")) {
            file.addDefault("mobkills", true);
        }

        if (!file.contains("canetop")) {
            file.addDefault("canetop", true);
        }

        // copyDefaults makes the added defaults part of the saved file, so saveConfig writes them
        // out.
        file.options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }
}
