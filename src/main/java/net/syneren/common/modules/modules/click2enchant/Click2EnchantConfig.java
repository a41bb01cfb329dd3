/*
 * Supplies the module's config defaults, limit-enchants on and no-max-level off, which match the
 * fallbacks Click2EnchantSettings.loadSettings uses for a missing key.
 */
package net.syneren.common.modules.modules.click2enchant;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class Click2EnchantConfig extends ModuleConfig {

    public Click2EnchantConfig(Click2Enchant module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("limit-enchants", true);
        file.addDefault("no-max-level", false);
    }

}
