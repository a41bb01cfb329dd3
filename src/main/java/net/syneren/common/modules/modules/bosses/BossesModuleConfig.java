/*
 * Supplies the boss module's configuration defaults for spawn rate, drop rate, drop type, reduced
 * damage, log type, a boss-logic flag and an info menu. Enum settings are stored by constant name,
 * so reading them back depends on the stored text matching a constant exactly.
 */
package net.syneren.common.modules.modules.bosses;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.boss.enums.BossDropType;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class BossesModuleConfig extends ModuleConfig {

    public BossesModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("settings.spawn_rate", BossSettings.SpawnRate.NORMAL.name());
        file.addDefault("settings.drop_rate", BossSettings.DropRate.NORMAL.name());
        file.addDefault("settings.drop_type", BossDropType.ALL_DAMAGERS.name());
        // Stored as a double; 1.0 is the starting value when the file sets nothing.
        file.addDefault("settings.reduced_damage", 1.0);

        file.addDefault("log-type", BossDrop.DropLogType.FILE.name());

        file.addDefault("boss-logic", false);

        // menu defaults are only added when the section is missing entirely
        if (!file.contains("menu")) {
            file.addDefault("menu.gui-title", "Boss World Info");
            file.addDefault("menu.gui-size", 6);

            // addItemToFile comes from ModuleConfig and writes the built item under the given
            // path, here one example dummy item placed in slot 10.
            addItemToFile("menu.dummy-items.example", new ItemBuilder(Material.BOOK).setName("&eInfo enzo").setSlot(10)
                    .toConfigItem());
        }
    }
}
