/*
 * Writes the default cosmetics config. Each block is added only when its top-level key is missing,
 * so a file that already defines any kill-sounds entry gets no default pling entry. The defaults
 * supply one kill sound and one projectile trail with the fields their loaders require, a menu
 * icon and name per cosmetic type, the locked-cosmetic icon, and two messages.
 */
package net.syneren.common.modules.modules.cosmetics.config;

import java.util.Locale;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.utils.config.DummyItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class CosmeticsModuleConfig extends ModuleConfig {

    private final CosmeticsModule module;

    public CosmeticsModuleConfig(CosmeticsModule module) {
        super(module);
        this.module = module;
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("enabled")) {
            file.addDefault("enabled", false);
        }
        if (!file.contains("luckperms-context")) {
            file.addDefault("luckperms-context", "kitpvp_s2");
        }
        if (!file.contains("kill-sounds")) {
            file.addDefault("kill-sounds.pling.name", "Pling Kill Sound");
            file.addDefault("kill-sounds.pling.sound", "NOTE_PLING");
            // Written as a float; KillSoundLoader reads it back with getDouble and casts it, using
            // 0 when the key is absent.
            file.addDefault("kill-sounds.pling.pitch", 1.0f);
            addItemToFile("kill-sounds.pling.icon",
                new ItemBuilder(Material.JUKEBOX).setName("&e&lPling Kill Sound").toConfigItem());
        }
        if (!file.contains("projectile-trails")) {
            file.addDefault("projectile-trails.happy.name", "Happy Projectile Trail");
            file.addDefault("projectile-trails.happy.particle", "happyVillager");
            addItemToFile("projectile-trails.happy.icon",
                new ItemBuilder(Material.EMERALD).setName("&a&lHappy Projectile Trail").toConfigItem());
        }
        if (!file.contains("cosmetic-type")) {
            for (CosmeticType cosmeticType : CosmeticType.CACHE) {
                // Each type's icon takes its enum ordinal as its slot, so ordinal 0 gets slot 0,
                // ordinal 1 gets slot 1, and so on; the lore lowercases the type name with the
                // root locale.
                addItemToFile("cosmetic-type." + cosmeticType.name() + ".icon",
                    new ItemBuilder(Material.CHEST).setName("&e&l" + cosmeticType.getName()).addLoreLines(
                        "&7Fun cosmetics that you can unlock.",
                        "",
                        "&a&lClick here&a to browse " + cosmeticType.getName().toLowerCase(Locale.ROOT)
                    ).setSlot(cosmeticType.ordinal()).toConfigItem());
                file.addDefault("cosmetic-type." + cosmeticType.name() + ".name", cosmeticType.getName());
            }
        }
        if (!file.contains("icons")) {
            addItemToFile("icons.cosmetic-locked", DummyItem.Builder().material("INK_SACK:8").lore("&7You do not own this cosmetic."));
        }

        // These two messages are added on every call, unlike the guarded blocks above.
        addMessage("activate", "&a&lClick here&a to select");
        addMessage("deactivate", "&c&lClick here&c to unselect");
    }
}
