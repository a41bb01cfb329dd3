// Stand-in for Essentials' kits, read from kits.yml ("kits: <name>: delay: <seconds>, items: [<item line>...]").
package com.earth2me.essentials;

import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class Kits {

    private final YamlConfiguration config;

    public Kits(YamlConfiguration config) {
        this.config = config;
    }

    /** The kit's settings (delay, items), or null when there is no kit of that name. */
    public Map<String, Object> getKit(String name) {
        ConfigurationSection section = config.getConfigurationSection("kits." + name.toLowerCase(Locale.ENGLISH));
        return section == null ? null : section.getValues(false);
    }
}
