/*
 * Supplies default config values for every patch in the shared registry: an enabled flag taken
 * from the patch's own default, plus a default string list for patches that implement PatchList.
 */
package net.syneren.common.modules.modules.patches;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public class PatchesConfig extends ModuleConfig {

    public PatchesConfig(PatchesModule module) { super(module, false); }

    @Override
    public void addToFile(FileConfiguration file) {
        PatchesModule module = this.getModule(PatchesModule.class);
        // Without the patches module, no defaults are written for any patch.
        if (module == null) {
            Logger.red("Cannot find patches module.");
            return;
        }
        for (Patch patch : PatchesModule.PATCHES) {
            file.addDefault("patch." + patch.getConfigKey() + ".enabled", patch.isEnabledByDefault());
            if (patch instanceof PatchList) {
                file.addDefault("patch." + patch.getConfigKey() + ".list", ((PatchList) patch).getDefaultList());
            }
        }
    }
}
