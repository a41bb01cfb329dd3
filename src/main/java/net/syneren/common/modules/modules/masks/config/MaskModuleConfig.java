/*
 * Writes the default config for the masks module. When the file has no "masks" section yet, it
 * registers one sample mask, chicken, with a display name, a colour code, one damage-resistance
 * boost and a player-head item with lore.
 */
package net.syneren.common.modules.modules.masks.config;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.masks.MasksModule;
import net.syneren.common.modules.modules.masks.model.MaskBoostType;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

public class MaskModuleConfig extends ModuleConfig {

    public MaskModuleConfig(MasksModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The defaults are added only when no masks section exists, so masks already set up in the
        // file are left as they are.
        if (!file.contains("masks")) {

            file.addDefault("masks.chicken.name", "Cockatrice Mask");
            file.addDefault("masks.chicken.color", "&f");
            file.addDefault("masks.chicken.boosts.1.type", MaskBoostType.DAMAGE_RESISTANCE.name());
            file.addDefault("masks.chicken.boosts.1.chance", 100);
            // The damage listener reads this value as a fraction, so a 10-damage hit becomes 10 ×
            // (1 − 0.15) = 8.5.
            file.addDefault("masks.chicken.boosts.1.value", 0.15);
            addItemToFile("masks.chicken.item",
                    new ItemBuilder(XMaterial.PLAYER_HEAD)
                            .setName("&f&lCockatrice Mask")
                            // Cockatrice
                            .setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYzc3NzA3MzE3NzE0M2Y5NDc2ODQ0YTc4ZTJlZGFiZmIzYTg2ZjNmZTMxYWIxYzBmODhiZTdiM2Y3NjljYjk1ZSJ9fX0=")
                            .addLoreLines(
                                    "&7Very cool mask from a boss.",
                                    "",
                                    "&7Boosts:",
                                    "{boosts}"
                            )
                            .toConfigItem()
            );
        }
    }

}
