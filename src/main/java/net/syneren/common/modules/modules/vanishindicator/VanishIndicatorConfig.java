/*
 * Supplies the module's default action-bar text, a color-coded message that the vanish indicator
 * module shows to vanished members.
 */
package net.syneren.common.modules.modules.vanishindicator;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class VanishIndicatorConfig extends ModuleConfig {

    public VanishIndicatorConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The default is added only when the key is missing, so an existing value, even an empty
        // one, is left untouched.
        if (!file.contains("action-bar"))
            file.addDefault("action-bar", "&6❖ &7You are currently &e&lvanished&7.");
    }
}
