/*
 * Writes a sample mining block type into the module config when there is no miningblocks section
 * yet, with one default for each key that MiningBlockType.load reads.
 */
package net.syneren.common.modules.modules.miningblock;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class MiningBlockModuleConfig extends ModuleConfig {

    public MiningBlockModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Existing setups are left alone. setMaterial has no default here and falls back to
        // bedrock on load.
        if (!file.contains("miningblocks")) {
            String path = "miningblocks.example.";
            file.addDefault(path + "id", 1);
            file.addDefault(path + "name", "Example");
            file.addDefault(path + "material", "DIAMOND_ORE");
            file.addDefault(path + "fragment", "bronze");
            file.addDefault(path + "minAmount", 1);
            file.addDefault(path + "maxAmount", 1);
            // Regen times are milliseconds, since handleBreak adds them to
            // System.currentTimeMillis; these defaults give 5 to 10 seconds.
            file.addDefault(path + "minRegenTime", 5000);
            file.addDefault(path + "maxRegenTime", 10000);
            file.addDefault(path + "particle", "smoke");
            file.addDefault(path + "particleSpeed", 0.25F);
            file.addDefault(path + "particleAmount", 5);
        }
    }

}
