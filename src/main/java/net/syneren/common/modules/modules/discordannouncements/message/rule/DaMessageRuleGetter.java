/*
 * Builds a rule from its type name and config section. The name is resolved to a class, which is
 * cached under that name once found, and the class is then instantiated with the parent key and
 * filled through deserialize. A failure at either step prints the stack trace and yields an empty
 * Optional.
 */
package net.syneren.common.modules.modules.discordannouncements.message.rule;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.configuration.ConfigurationSection;

public class DaMessageRuleGetter {

    private static final Map<String, Class<? extends DaMessageRule>> cache = new HashMap<>();

    public static Optional<DaMessageRule> getFromType(String type, String parentKey, ConfigurationSection config) {
        if (type == null || type.isEmpty()) return Optional.empty();
        Class<? extends DaMessageRule> clazz = cache.get(type);
        if (clazz == null) {
            try {
                // A name containing a dot is taken as a full class name; otherwise a name such as
                // "NumberDifference" becomes DaMessageRuleNumberDifference in the impl package,
                // which needs a public constructor taking the parent key.
                if (type.contains(".")) clazz = (Class<? extends DaMessageRule>) Class.forName(type);
                else clazz = (Class<? extends DaMessageRule>) Class.forName("net.syneren.common.modules.modules.discordannouncements.message.rule.impl.DaMessageRule" + type);
                cache.put(type, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                return Optional.empty();
            }
        }
        try {
            DaMessageRule instance = clazz.getConstructor(String.class).newInstance(parentKey);
            instance.deserialize(config);
            return Optional.of(instance);
        } catch (Exception e) {
            e.printStackTrace();
            return Optional.empty();
        }

    }

}
