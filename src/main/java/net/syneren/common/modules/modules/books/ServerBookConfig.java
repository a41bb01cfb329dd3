/*
 * Supplies the books module's default config, seeding an example placeholder and an example book
 * when those sections are absent.
 */
package net.syneren.common.modules.modules.books;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ServerBookConfig extends ModuleConfig {
    public ServerBookConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Each section is checked on its own, so an existing placeholders section is left alone
        // while a missing books section still gets its example.
        if (!file.contains("placeholders")) {
            file.addDefault("placeholders.example.text", "> Click for help!");
            file.addDefault("placeholders.example.hover", "&7Click to run &e/help");
            file.addDefault("placeholders.example.command", "/help");
        }
        if (!file.contains("books")) {
            file.addDefault("books.example.name", "&6&lExample Book");
            // The "{example}" line refers to the example placeholder, because ServerBookSettings
            // wraps each placeholder key in braces.
            file.addDefault("books.example.text", Arrays.asList(
                    "&6&lExample Book EPIC!",
                    "&0Just showing you a little book.",
                    "",
                    "{example}"));
        }
    }
}
