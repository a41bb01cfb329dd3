/*
 * Supplies the module's default configuration: one example hopper type, crophopper, with the id,
 * names, material, lore and pickups that HoppersModule reads for each type.
 */
package net.syneren.common.modules.modules.hoppers;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class HoppersConfig extends ModuleConfig {
    public HoppersConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are added only when no hoppers section exists, so a file that already defines
        // its own types receives no example entry.
        if(!file.isConfigurationSection("hoppers")) {
            file.addDefault("hoppers.crophopper.id", 1);
            file.addDefault("hoppers.crophopper.name", "CropHopper");
            file.addDefault("hoppers.crophopper.displayname", "&eCropHopper");
            file.addDefault("hoppers.crophopper.inventoryname", "Crop Hopper");
            file.addDefault("hoppers.crophopper.material", "HOPPER");
            file.addDefault("hoppers.crophopper.lore", Arrays.asList("&7This is the lore.", "&7Place this item to collect crops"));
            file.addDefault("hoppers.crophopper.pickups", Arrays.asList("CACTUS", "SUGAR_CANE_BLOCK"));
        }
    }
}
