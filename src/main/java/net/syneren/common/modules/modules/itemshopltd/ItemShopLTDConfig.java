/*
 * Registers defaults in the module's YAML file for the GUI row count, each shop type's reset
 * interval and the shop item display. For a shop type it also writes a sample item list and three
 * slot places, but only when that type's section is missing. addDefault never overwrites a user's
 * value, and the guarded set calls do not either.
 */
package net.syneren.common.modules.modules.itemshopltd;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopType;

import org.bukkit.configuration.file.FileConfiguration;

public class ItemShopLTDConfig extends ModuleConfig {
    public ItemShopLTDConfig(ItemShopLTDModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("gui.rows", 5);

        // The reset interval key uses the lowercased type name, while item and place sections use
        // getConfigName; 86400 seconds is one day.
        for (ItemShopType type : ItemShopType.CACHE) {
            String simpleName = type.getName().toLowerCase();
            String configName = type.getConfigName();

            file.addDefault(simpleName + ".next-in-seconds", 86400);

            file.addDefault("shop-item.name", "&6&l{name}");
            file.addDefault("shop-item.lore", Arrays.asList("abc", "dasdsad", "{type}", "{price}"));

            // set writes real values rather than defaults, so the contains check is what keeps a
            // user's edited item list intact.
            if (!file.contains(configName)) {
                file.set(configName + ".stone.material", "STONE");
                file.set(configName + ".stone.price", 0.05);
                file.set(configName + ".stone.chance", 50);

                file.set(configName + ".dirt.material", "DIRT");
                file.set(configName + ".dirt.price", 0.1);
                file.set(configName + ".dirt.chance", 35);

                file.set(configName + ".coal.material", "COAL");
                file.set(configName + ".coal.price", 1D);
                file.set(configName + ".coal.chance", 30);
            }

            if (!file.contains(configName + "-places")) {
                file.set(configName + "-places.1.slot", 11);
                file.set(configName + "-places.2.slot", 12);
                file.set(configName + "-places.3.slot", 13);
            }
        }
    }
}
