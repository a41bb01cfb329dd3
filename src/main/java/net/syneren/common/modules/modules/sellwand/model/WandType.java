/*
 * Links each wand kind to its config section key and to the AbstractWand subclass SellwandModule
 * creates for it, with two lookups that return null when nothing matches.
 */
package net.syneren.common.modules.modules.sellwand.model;

import java.util.Locale;

import lombok.Getter;
import net.syneren.common.modules.modules.sellwand.type.SellWand;
import net.syneren.common.modules.modules.sellwand.type.TinkererWand;

@Getter
public enum WandType {

    SELL_WAND("sellwand", SellWand.class),
    TINKERER_WAND("tinkererwand", TinkererWand.class);

    private final String configKey;
    private final Class<? extends AbstractWand> clazz;

    WandType(String configKey, Class<? extends AbstractWand> clazz) {
        this.configKey = configKey;
        this.clazz = clazz;
    }

    /**
     * values() returns a new array on each call, so it is stored once here.
     */
    static final public WandType[] CACHE = values();

    /**
     * Exact, case-sensitive match on the config key; for example "sellwand" gives SELL_WAND.
     */
    public static WandType fromConfigKey(String key) {
        for (WandType wandType : CACHE) {
            if (wandType.configKey.equals(key)) return wandType;
        }
        return null;
    }

    public static WandType fromString(String input) {
        for (WandType wandType : CACHE) {
            String type = wandType.name().toLowerCase(Locale.ROOT);
            // Accepts the full name, the name without "_wand", or the name without underscores,
            // ignoring case; "sell_wand", "sell" and "sellwand" all give SELL_WAND.
            if (type.equalsIgnoreCase(input) || type.replace("_wand", "").equalsIgnoreCase(input) || type.replace("_", "").equalsIgnoreCase(input)) {
                return wandType;
            }
        }
        return null;
    }
}
