/*
 * Writes the infinite chest module's default settings into its configuration file: the pickup item
 * and shop lists, a placement-limit message, tax, spacing and storage limits, the chest item, and
 * per-level values for each upgrade type. The item and shop lists, the chest item and the upgrade
 * tree are only written when their key is absent, so values already in the file are kept. The
 * other settings are registered through addDefault.
 */
package net.syneren.common.modules.modules.infinitechest;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgrade;
import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgradeType;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class InfiniteChestConfig extends ModuleConfig {

    public InfiniteChestConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        defaultHeader("All items listed here will be selectable in the infinite chest pickup.");
        // An existing list, even an empty one, makes contains true, so it is left as it is; set
        // writes the list directly rather than as a default.
        if (!file.contains("items")) {
            file.set("items", Arrays.asList("arrow", "spidereye", "leather", "bone", "gunpowder"));
        }

        if (!file.contains("shops")) {
            file.set("shops", Arrays.asList("drops", "epicloot"));
        }

        addMessage("radius-limit", "&c&l(!)&c You can only place 1 infinite chest. ");
        file.addDefault("tax", 0);
        file.addDefault("min-radius-between", 0);
        file.addDefault("max-storage.enabled", false);
        file.addDefault("max-storage.default", 15_000);
        file.addDefault("max-storage.amount-increase", 10_000);
        file.addDefault("max-storage.cost-increase", 1_000_000);
        file.addDefault("max-multiplier", -1);
        if (!file.contains("using-factions"))
            file.addDefault("using-factions", false);

        if (!file.contains("chest-item.item")) {
            addItemToFile("chest-item.item",
                    new ItemBuilder(Material.CHEST)
                            .setName("&6&lInfinite Chest")
                            .addLoreLines("&7Place down this &eInfinite Chest&7",
                                    "&7and let it start collecting items",
                                    "&7per chunk. You can upgrade this",
                                    "&7chest to become even better.",
                                    "",
                                    "&e► Right-click to place down")
                            .toConfigItem());
        }

        // The whole upgrade tree is generated only when no upgrades section exists at all, so an
        // upgrade type added to the enum later gets no keys in a file that already has the
        // section.
        if (!file.contains("upgrades")) {
            for (InfiniteChestUpgradeType value : InfiniteChestUpgradeType.values()) {
                if (!file.contains("upgrades." + value.name())) {
                    InfiniteChestUpgrade upgrade = value.getUpgrade();
                    // Levels run from 1 to getMaxLevel inclusive; a type with a max level of 3
                    // gets the sections upgrades.<TYPE>.1 to upgrades.<TYPE>.3, and each section
                    // holds costs, value and timer.
                    for (int i = 1; i <= upgrade.getMaxLevel(); i++) {
                        String path = "upgrades." + value.name() + "." + i + ".";
                        long defaultValue = upgrade.getDefaultValue(i);
                        long defaultUpgradeTime = upgrade.getDefaultUpgradeTime(i);
                        double costs = upgrade.getDefaultCosts(i);
                        file.addDefault(path + "costs", costs);
                        file.addDefault(path + "value", defaultValue);
                        file.addDefault(path + "timer", defaultUpgradeTime);
                    }
                }
            }
        }

    }


}
