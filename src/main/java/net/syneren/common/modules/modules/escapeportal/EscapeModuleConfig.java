/*
 * Writes the escape portal module's default settings, item, hologram lines and messages into its
 * configuration file, then saves and reloads it. Each default is guarded by a presence check or
 * goes through helper methods, so values already in the file stay as they are. The hologram timer
 * line carries a {time} token that the portal swaps for its own countdown placeholder.
 */
package net.syneren.common.modules.modules.escapeportal;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class EscapeModuleConfig extends ModuleConfig {
    public EscapeModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void loadDefaultConfig() {
        FileConfiguration file = getFileConfiguration();

        defaultHeader();

        // The portal lifetime default is only added when the whole settings section is absent, so
        // a file that has settings.spawn-world but no portal-time gets no lifetime default; the
        // value is milliseconds, 2 minutes = 120000.
        if (!file.contains("settings")) {
            file.addDefault("settings.portal-time", TimeUnit.MINUTES.toMillis(2));
        }

        if (!file.contains("settings.spawn-world")) {
            file.addDefault("settings.spawn-world", "world");
        }

        // The ender eye material name differs by server version, so the name is picked at run time
        // and resolved with Material.valueOf.
        addItemToFile("items.portal", new ItemBuilder(Material.valueOf(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1) ? "ENDER_EYE" : "EYE_OF_ENDER"))
                .setName("&d&lEscape Portal &7(Right Click)")
                .toConfigItem()
        );

        // Both hologram keys share one guard, so if the hologram section exists with only one of
        // them, the other is not defaulted.
        if (!file.contains("hologram")) {
            file.addDefault("hologram.lines", Collections.singletonList("&5◆ &dEscape Portal &5◆"));

            file.addDefault("hologram.timer", Collections.singletonList("&7Closing in: {time}"));
        }

        addMessage("portal-placed", "&d&l(!)&d Your Escape Portal has been placed. Hurry up and jump in before it is gone!");
        addMessage("portal-used", "&d&l(!)&d Whoosh! You got teleported back to spawn.");
        addMessage("no-faction", "&c&l(!)&c You must be in a &lFaction7c to use Escape Portals.");
        addMessage("only-wilderness", "&c&l(!)&c You can not use an Escape Portal in people their claims.");
        addMessage("disallowed-region", "&c&l(!)&c You can not use an Escape Portal here.");

        // copyDefaults makes the added defaults part of the saved file, and the reload that
        // follows re-reads what was written.
        file.options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }
}
