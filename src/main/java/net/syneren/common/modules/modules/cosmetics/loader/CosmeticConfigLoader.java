/*
 * Defines how one config section becomes cosmetics: onLoad returns the list that
 * CosmeticModuleSettings registers, and setIcon is the shared helper each loader uses to attach an
 * entry's icon item.
 */
package net.syneren.common.modules.modules.cosmetics.loader;

import java.util.List;

import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.Logger;

public interface CosmeticConfigLoader<T extends Cosmetic> {

    List<T> onLoad(CosmeticsModule module, Config config);

    default void setIcon(Config config, String path, Cosmetic cosmetic) {
        try {
            cosmetic.setIcon(config.getConfigItem(path, "icon"));
        } catch (ConfigItemNotFoundException e) {
            Logger.red("Invalid icon on path " + path);
        }
    }
}
