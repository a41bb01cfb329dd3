/*
 * Represents one announcements YAML file whose messages section maps keys to DaMessage objects.
 * loadConfig fills the map from the file. saveConfig pushes each message's state into its section
 * before the base class writes the file. addToFile supplies a disabled example when the file has
 * no messages section.
 */
package net.syneren.common.modules.modules.discordannouncements.message;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.syneren.common.utils.config.SynerenConfig;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DaMessageConfig extends SynerenConfig {

    private final Map<String, DaMessage> messages;

    public DaMessageConfig(JavaPlugin plugin, Path path) {
        super(plugin, path);
        this.messages = new HashMap<>();
    }

    public DaMessageConfig(JavaPlugin plugin, Path path, boolean relative) {
        super(plugin, path, relative);
        this.messages = new HashMap<>();
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The example is added only when there is no messages section, so existing files get no
        // extra entry.
        if (!file.contains("messages")) {
            String key = "example";
            ConfigurationSection section = contains("messages." + key) ? getConfigurationSection("messages." + key) : null;
            if (section == null) {
                section = createSection("messages." + key);
            }
            getExampleMessage(key).serialize(section);
        }
    }

    @Override
    public void saveConfig() {
        for (DaMessage message : messages.values()) {
            // A section is created when a key has vanished from the loaded data, so the message's
            // state still has somewhere to go.
            ConfigurationSection section = contains("messages." + message.getKey()) ? getConfigurationSection("messages." + message.getKey()) : null;
            if (section == null) {
                section = createSection("messages." + message.getKey());
            }
            message.save(section);
        }
        super.saveConfig();
    }

    public void loadConfig() {
        if (contains("messages")) {
            for (String key : getConfigurationSection("messages").getKeys(false)) {
                // The map is not cleared first, so a key read again replaces its earlier
                // DaMessage.
                messages.put(key, DaMessage.deserialize(key, getConfigurationSection("messages." + key)));
            }
        }
    }

    /**
     * The example is disabled and has a start and interval of -1, so updateTime never schedules
     * it. It can only be sent through the discord subcommand.
     */
    private DaMessage getExampleMessage(String key) {
        return new DaMessage(
                key,
                false,
                "test_logs",
                Arrays.asList(
                        "**Test Message**",
                        "**Sent on:** {current_time}"
                ),
                true,
                -1,
                -1
        );
    }

    public Map<String, DaMessage> getMessages() {
        return messages;
    }
}
