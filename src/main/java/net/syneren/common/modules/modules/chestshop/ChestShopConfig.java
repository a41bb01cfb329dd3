/*
 * Supplies the default settings of the advertisement coin item: its material, display name and two
 * lore lines, the first holding a {time} placeholder.
 */
package net.syneren.common.modules.modules.chestshop;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ChestShopConfig extends ModuleConfig {

    public ChestShopConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are added only when the file has no coin key at all, so a file that already
        // defines any part of the coin section gets none of these.
        if (!file.contains("coin")) {
            file.addDefault("coin.item.material", "GOLD_NUGGET");
            file.addDefault("coin.item.name", "&e&lAdvertisement Coin");
            file.addDefault("coin.item.lore", Arrays.asList(
                    "&7Advertises your shop for &e{time}&7.",
                    "&7Click your shop sign to use it."));
        }
    }
}
