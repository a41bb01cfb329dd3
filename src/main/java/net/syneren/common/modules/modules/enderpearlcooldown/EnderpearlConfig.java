/*
 * Registers defaults for the enderpearl cooldown: its length in seconds and two message templates
 * whose {cooldown} placeholder the listener fills in. EnderpearlModule's getters fall back to the
 * same values when a key is missing.
 */
package net.syneren.common.modules.modules.enderpearlcooldown;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class EnderpearlConfig extends ModuleConfig {

    /**
     * Constructor.
     *
     * @param module the module this config holds data for
     */
    public EnderpearlConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("cooldown", 15);
        file.addDefault("displayname", "&e&lEnder&6&lPearl&8 »&e {cooldown}");
        file.addDefault("cooldown-message", "&e&lEnder&6&lPearl&8 » &eYou cannot use this for another &6{cooldown}");
    }
}
