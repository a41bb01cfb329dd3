/*
 * Holds the two flags Click2Enchant reads, loaded from the module config, with limit-enchants
 * defaulting to true and no-max-level to false when a key is absent.
 */
package net.syneren.common.modules.modules.click2enchant;

import net.syneren.common.utils.config.Config;

public class Click2EnchantSettings {

    private boolean limitEnchants;
    private boolean noMaxLevel;

    public void loadSettings(Config config) {
        limitEnchants = config.getBoolean("limit-enchants", true);
        noMaxLevel = config.getBoolean("no-max-level", false);
    }

    public boolean isLimitEnchants() {
        return limitEnchants;
    }

    public boolean isNoMaxLevel() {
        return noMaxLevel;
    }
}
