package net.syneren.common.modules.modules.discordannouncements.message.rule;

import java.util.List;

import lombok.Data;

import org.bukkit.configuration.ConfigurationSection;

@Data
public abstract class DaMessageRule {

    protected final String parentKey;

    /**
     * This method is called when the rule is applied to the message
     * @param input The input list of messages
     * @return The output list of messages
     */
    public abstract List<String> parseMessage(List<String> input);

    public abstract void serialize(ConfigurationSection section);

    public abstract void deserialize(ConfigurationSection section);

    public void save() {}

    public String getType() {
        // The type name is the class name minus the "DaMessageRule" prefix, so a subclass must
        // keep that prefix; e.g. DaMessageRuleNumberDifference gives "NumberDifference".
        return getClass().getSimpleName().substring("DaMessageRule".length());
    }

}
