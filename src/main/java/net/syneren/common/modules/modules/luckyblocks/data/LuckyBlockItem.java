/*
 * Holds one reward of a lucky block: its draw chance, the commands it runs and its optional
 * placeholders. load parses and validates a config section. open runs each command for a member
 * with the placeholders applied.
 */
package net.syneren.common.modules.modules.luckyblocks.data;

import java.util.List;

import lombok.Data;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.luckyblocks.LuckyBlocksModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigHelper;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.config.placeholder.ConfigPlaceholder;

import org.bukkit.configuration.ConfigurationSection;

@Data
public class LuckyBlockItem {

    private int id;
    private double chance;
    private List<ConfigPlaceholder> configPlaceholders;
    private List<String> commands;

    public static LuckyBlockItem load(LuckyBlocksModule module, ConfigurationSection section) throws ConfigItemNotFoundException {
        LuckyBlockItem item = new LuckyBlockItem();

        contain(section, "id");
        item.setId(section.getInt("id"));

        contain(section, "chance");
        item.setChance(section.getDouble("chance"));

        // commands is required. placeholders is optional and stays null when absent, and open
        // allows for that.
        contain(section, "commands");
        item.setCommands(section.getStringList("commands"));

        if (section.get("placeholders") != null)
            item.setConfigPlaceholders(ConfigHelper.getPlaceholders(section.getConfigurationSection("placeholders")));

        return item;
    }

    /**
     * Throws when a key is missing, and the message names the section. For example, item section 1
     * without commands gives "Lucky Block Item 1 did not contain a commands".
     */
    public static void contain(ConfigurationSection section, String item) throws ConfigItemNotFoundException {
        if (!section.contains(item))
            throw new ConfigItemNotFoundException("Lucky Block Item " + section.getName() + " did not contain a " + item);
    }

    public void open(Member member) {
        for (String cmd : commands) {
            // A fresh builder is filled for each command, so every command sees the same full
            // placeholder set.
            PlaceholderBuilder builder = new PlaceholderBuilder();
            if (configPlaceholders != null) {
                for (ConfigPlaceholder configPlaceholder : configPlaceholders) {
                    builder.add(configPlaceholder.getPlaceholder(), configPlaceholder.getPlaceholderResult());
                }
            }

            Util.handleAction(cmd, member, builder);
        }
    }
}
