package net.syneren.common.utils.config;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemoryConfiguration;

public class ConfigUtil {

    /**
     * A section holding the map's entries, with nested maps as sub-sections; keys are taken as
     * text.
     */
    public static ConfigurationSection toConfigurationSection(Map<?, ?> map) {
        MemoryConfiguration section = new MemoryConfiguration();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // A null key becomes the text "null"; two keys with the same text leave the later
            // entry's value.
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                // A nested map becomes its own section, so its keys read as paths below this key.
                section.createSection(key, (Map<?, ?>) entry.getValue());
            } else {
                section.set(key, entry.getValue());
            }
        }
        return section;
    }
}
