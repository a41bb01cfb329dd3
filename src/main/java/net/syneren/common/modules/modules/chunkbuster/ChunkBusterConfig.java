/*
 * Writes the chunk buster module's default settings, item, confirm menu, messages and sounds into
 * its file. Each of the buster.item, settings and menu groups gets defaults only when its section
 * is absent, so a file that already has a section keeps it as it is, including any keys missing
 * from it. The enabled key always gets a default of false. After the defaults are copied in, the
 * file is saved and reloaded.
 */
package net.syneren.common.modules.modules.chunkbuster;

import java.util.Collections;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ChunkBusterConfig extends ModuleConfig {

    /**
     * Default constructor for the configuration
     *
     * @param module The module
     */
    public ChunkBusterConfig(ChunkBusterModule module) {
        super(module);
    }

    /**
     * Load the default values for this config if they do not exist
     */
    @Override
    public void loadDefaultConfig() {
        FileConfiguration file = getFileConfiguration();
        defaultHeader();

        file.addDefault("enabled", false);

        if(!file.contains("buster.item")) {
            file.addDefault("buster.item.material", "ENDER_PORTAL_FRAME");
            file.addDefault("buster.item.name", "&c&lChunk Buster&7 (Tier {tier})");
            file.addDefault("buster.item.lore", Collections.singletonList("&7Place chunk buster to remove a {tier}x{tier} chunk"));
        }

        if(!file.contains("settings")) {
            file.addDefault("settings.max-tiers", 3);
            file.addDefault("settings.countdown", 5);
        }

        if(!file.contains("menu")) {
            file.addDefault("menu.title", "Are you sure?");
            // Three lines give a 27-slot menu, where slots 11 and 15 sit on the middle row, third
            // and seventh from the left.
            file.addDefault("menu.lines", 3);

            file.addDefault("menu.icon.yes.material", "WOOL:5");
            file.addDefault("menu.icon.yes.name", "&a&lYes! &7I want to proceed");
            file.addDefault("menu.icon.yes.slot", 11);

            file.addDefault("menu.icon.no.material", "WOOL:14");
            file.addDefault("menu.icon.no.name", "&c&lNo! &7Cancel my action");
            file.addDefault("menu.icon.no.slot", 15);
        }

        addMessage("buster-started", "&aYour ChunkBuster has been activated!");
        addMessage("buster-done", "&aYour ChunkBuster has finished digging.");
        addMessage("buster-starting", "&7Your ChunkBuster will begin in &e{timer} &7seconds...");
        addMessage("no-faction", "&cYou need a faction to use chunk busters.");
        addMessage("own-claims", "&cYou can only place this in your own faction territory!");
        addMessage("invalid-claims", "&cYour chunk buster has been cancelled because your faction does not own all the land.");
        addMessage("already-active", "&cYou already have a ChunkBuster active right now.");
        addMessage("no-more", "&cYou do not have a ChunkBuster in your inventory anymore.");
        addMessage("cant-ichest", "&cYou can not use a ChunkBuster here, there is an Infinite Chest located in this chunk.");

        addSound("cancel-action", "CLICK");
        addSound("confirm-action", "ORB_PICKUP");

        // Without copyDefaults, addDefault values only answer reads and are not written by
        // saveConfig; enabling it here makes the save persist them before the reload.
        file.options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }
}
