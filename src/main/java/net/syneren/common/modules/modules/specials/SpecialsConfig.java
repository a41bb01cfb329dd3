/*
 * Supplies config defaults for specials. Each special in the module gets a key special.<configKey>
 * whose default is that special's isEnabledByDefault value.
 */
package net.syneren.common.modules.modules.specials;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SpecialsConfig extends ModuleConfig {

    public SpecialsConfig(SpecialsModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        SpecialsModule module = getModule(SpecialsModule.class);

        // If the module lookup returns null, no defaults are added at all.
        if (module == null) {
            return;
        }

        for (SpecialsItem item : module.getSpecials()) {
            file.addDefault("special." + item.getConfigKey(), item.isEnabledByDefault());
        }
    }
}
