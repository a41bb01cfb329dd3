/*
 * Describes a challenge reward as command strings, description lines and optional placeholders,
 * all loaded from config. load() requires the commands and description keys and throws
 * ConfigItemNotFoundException naming the section when either is missing; placeholders are read
 * only when present. open() runs each command through Util.handleAction for a member, with a
 * builder holding the configured placeholders. @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package net.syneren.common.modules.modules.challenges.data;

import java.util.List;

import lombok.Data;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigHelper;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.config.placeholder.ConfigPlaceholder;

import org.bukkit.configuration.ConfigurationSection;

@Data
public class ChallengeReward {

    private List<String> description;
    private List<ConfigPlaceholder> configPlaceholders;
    private List<String> commands;

    public static ChallengeReward load(ConfigurationSection section) throws ConfigItemNotFoundException {
        ChallengeReward challengeReward = new ChallengeReward();

        // Each required key is checked before it is read, so a missing key stops the whole load
        // instead of producing an empty list.
        contain(section, "commands");
        challengeReward.setCommands(section.getStringList("commands"));

        contain(section, "description");
        challengeReward.setDescription(section.getStringList("description"));

        // Without a placeholders section, configPlaceholders stays null; open() checks for that.
        if(section.get("placeholders") != null) {
            challengeReward.setConfigPlaceholders(ConfigHelper.getPlaceholders(section.getConfigurationSection("placeholders")));
        }

        return challengeReward;
    }

    public static void contain(ConfigurationSection section, String item) throws ConfigItemNotFoundException {
        if(!section.contains(item)) {
            throw new ConfigItemNotFoundException("Challenge Reward " + section.getName() + " did not contain a " + item);
        }
    }

    public void open(Member member) {
        for(String cmd : commands) {
            // A fresh builder is filled for every command, even though it gets the same
            // placeholders each time.
            PlaceholderBuilder builder = new PlaceholderBuilder();

            if(configPlaceholders != null) {
                for(ConfigPlaceholder configPlaceholder : configPlaceholders) {
                    builder.add(configPlaceholder.getPlaceholder(), configPlaceholder.getPlaceholderResult());
                }
            }

            Util.handleAction(cmd, member, builder);
        }
    }
}
