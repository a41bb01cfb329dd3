/*
 * Seeds default configuration for the module: a default kill threshold and, for each upgrade type,
 * an upgrade icon and a max-level icon.
 */
package net.syneren.common.modules.modules.mobmastery;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;

import org.bukkit.configuration.file.FileConfiguration;

public class MobMasteryConfig extends ModuleConfig {

    public MobMasteryConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are written only when a whole section is absent, so an existing mobs or items
        // section keeps its edited values.
        if(!file.contains("mobs")){
            file.addDefault("mobs.default", 5000);
        }
        if(!file.contains("items")){
            for(MobMasteryUpgradeType mobMasteryUpgradeType: MobMasteryUpgradeType.CACHE){
                addItemToFile("items." + mobMasteryUpgradeType.name() + ".upgrade", mobMasteryUpgradeType.getUpgrade().getDefaultIcon().toConfigItem());
                addItemToFile("items." + mobMasteryUpgradeType.name() + ".max", mobMasteryUpgradeType.getUpgrade().getDefaultMaxIcon().toConfigItem());
            }
        }
    }
}
