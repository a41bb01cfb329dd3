/*
 * Loads the cosmetics module's settings: the locked-cosmetic icon and ignore-unlocked flag, then a
 * pass over every cosmetic type. For each type it applies name, icon and permission overrides,
 * logs entries that are incomplete or disabled, and asks the type's loader for cosmetics to
 * register with the module. Killstreak effects are the exception: they are built in code and
 * registered before their loader runs. Messages load last.
 */
package net.syneren.common.modules.modules.cosmetics.config;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.BlazingFury;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.BloodHalo;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.BloodHelix;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.CircleProtection;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.DragonWarrior;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.FireCage;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.FireRings;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.FishMania;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.Fumes;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.HappyVillager;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.JusticeWave;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.SpiralPop;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles.VoidSplash;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.logging.LoggerType;

public class CosmeticModuleSettings extends ModuleConfigSettings<CosmeticsModule> {
    /**
     * Read on every load from the cosmetic-locked entry of the icons section; the default written
     * by CosmeticsModuleConfig carries lore saying the cosmetic is not owned.
     */
    private ConfigItem lockedCosmeticItem;
    /**
     * Mirrors settings.ignore-unlocked, false when the key is absent; it is only stored here and
     * exposed through isIgnoreUnlocked.
     */
    private boolean ignoreUnlocked = false;

    public CosmeticModuleSettings(CosmeticsModule module) {
        super(module);
    }

    @Override
    public void load() {
        setLockedCosmeticItem(new ConfigItem(getConfig().getConfigurationSection("icons"), "cosmetic-locked"));
        setIgnoreUnlocked(getConfig().getBoolean("settings.ignore-unlocked", false));

        // Each type's overrides are applied before its entries are checked, so the log lines below
        // already use the configured name.
        for (CosmeticType cosmeticType : CosmeticType.CACHE) {
            // Killstreak effects are built in. The thirteen classes below are registered before
            // this type's loader runs later in the same iteration, so the loader can find them by
            // name and attach icons. If the type's section is absent, the whole type is skipped,
            // including the overrides below.
            if (cosmeticType == CosmeticType.KILLSTREAK_EFFECTS) {
                if (!getConfig().contains(cosmeticType.getKey())) {
                    continue;
                }
                CosmeticsModule module = getModule();
                module.registerCosmetic(new BlazingFury());
                module.registerCosmetic(new BloodHalo());
                module.registerCosmetic(new BloodHelix());
                module.registerCosmetic(new CircleProtection());
                module.registerCosmetic(new DragonWarrior());
                module.registerCosmetic(new FireCage());
                module.registerCosmetic(new FireRings());
                module.registerCosmetic(new FishMania());
                module.registerCosmetic(new Fumes());
                module.registerCosmetic(new HappyVillager());
                module.registerCosmetic(new JusticeWave());
                module.registerCosmetic(new SpiralPop());
                module.registerCosmetic(new VoidSplash());
            }
            // Overrides come from cosmetic-type.<enum name>, for example
            // cosmetic-type.<NAME>.name; a missing key keeps the type's current value.
            if (getConfig().contains("cosmetic-type." + cosmeticType.name() + ".name")) {
                cosmeticType.setName(getConfig().getString("cosmetic-type." + cosmeticType.name() + ".name"));
            }
            if (getConfig().contains("cosmetic-type." + cosmeticType.name() + ".icon")) {
                cosmeticType.setIcon(
                    new ConfigItem(getConfig().getConfigurationSection("cosmetic-type." + cosmeticType.name()), "icon"));
            }
            if (getConfig().contains("cosmetic-type." + cosmeticType.name() + ".use-permission")) {
                cosmeticType.setNeededPermission(getConfig().getString("cosmetic-type." + cosmeticType.name() + ".use-permission"));
            }

            // A type with no section of its own gets no entry checks and no loader call.
            if (!getConfig().contains(cosmeticType.getKey())) {
                continue;
            }
            if (!getConfig().contains(cosmeticType.getKey())) {
                continue;
            }

            // Logs every entry lacking a name or icon, or set as disabled; the loader skips those
            // entries.
            for (String key : getConfig().getConfigurationSection(cosmeticType.getKey()).getKeys(false)) {
                String path = cosmeticType.getKey() + "." + key + ".";
                if (!getConfig().contains(path + "name")) {
                    getModule().log(cosmeticType.getName() + " " + key + " did not contain a name.", LoggerType.RED);
                    continue;
                }
                if (!getConfig().contains(path + "icon")) {
                    getModule().log(cosmeticType.getName() + " " + key + " did not contain a icon.", LoggerType.RED);
                    continue;
                }
                if (!getConfig().getBoolean(path + "enabled", true)) {
                    getModule().log(cosmeticType.getName() + " " + key + " has been disabled.", LoggerType.AQUA);
                    continue;
                }
            }

            // A type without a loader registers nothing here. The loader reads the module's
            // config, and the list it returns is registered in one call, with its size logged; the
            // default file gives one kill sound, logged as Loaded 1 followed by the type name.
            if (cosmeticType.getLoader() != null) {
                List<? extends Cosmetic> cosmetics = cosmeticType.getLoader().onLoad(getModule(), getModule().getConfig());
                getModule().registerCosmetic(cosmetics.toArray(new Cosmetic[0]));
                getModule().log("Loaded " + cosmetics.size() + " " + cosmeticType.getName() + ".");
            }

        }

        // Runs only after every type has been processed.
        loadMessages();
    }

    public ConfigItem getLockedCosmeticItem() {
        return this.lockedCosmeticItem;
    }

    public boolean isIgnoreUnlocked() {
        return this.ignoreUnlocked;
    }

    public void setLockedCosmeticItem(ConfigItem lockedCosmeticItem) {
        this.lockedCosmeticItem = lockedCosmeticItem;
    }

    public void setIgnoreUnlocked(boolean ignoreUnlocked) {
        this.ignoreUnlocked = ignoreUnlocked;
    }
}
