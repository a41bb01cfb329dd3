/*
 * Owns a fixed list of six specials and decides which of them to enable from the special section
 * of the config. The constructor registers every special, setupConfig supplies their default
 * flags, and onEnable applies the config before registering the admin command. Each enabled
 * special gets its own onEnable. onDisable later shuts down only the specials still marked
 * enabled. The same list backs both getItems and getSpecials.
 */
package net.syneren.common.modules.modules.specials;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import net.syneren.common.core.Reloadable;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.specials.chargedcreeperegg.ChargedCreeperEgg;
import net.syneren.common.modules.modules.specials.infinitebucket.InfiniteBucket;
import net.syneren.common.modules.modules.specials.shockwave.Shockwave;
import net.syneren.common.modules.modules.specials.throwablecobwebs.ThrowableCobwebs;
import net.syneren.common.modules.modules.specials.throwablecreepers.ThrowableCreepers;
import net.syneren.common.modules.modules.specials.tray.TrayPickaxe;

import org.bukkit.configuration.ConfigurationSection;

public class SpecialsModule extends CommonModule implements ItemModule<SpecialsItem>, Reloadable {

    /**
     * Insertion order here is the order used for enabling, logging and disabling.
     */
    private final List<SpecialsItem> specials = Lists.newArrayList();

    /**
     * addSpecial is private and called only here, so this is the full set.
     */
    public SpecialsModule() {
        addSpecial(new ChargedCreeperEgg(this));
        addSpecial(new ThrowableCobwebs(this));
        addSpecial(new Shockwave(this));
        addSpecial(new ThrowableCreepers(this));
        addSpecial(new TrayPickaxe(this));
        addSpecial(new InfiniteBucket(this));
    }

    @Override
    public ModuleConfig setupConfig() {
        return new SpecialsConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();

        registerCommand(new SpecialsCommand(this));
        log("enabled");
    }

    @Override
    public void loadConfig() {
        ConfigurationSection section = getConfig().getConfigurationSection("special");

        if (section != null) {
            for (String specialName : section.getKeys(false)) {
                SpecialsItem special;

                // Config keys are matched case-insensitively. An unknown key is logged and
                // skipped, and the remaining entries still load.
                if ((special = getSpecialByConfigKey(specialName)) == null) {
                    error("Could not find special " + specialName);
                    continue;
                }

                // A value that is not a boolean, such as the string yes, falls back to the
                // special's default instead of failing.
                boolean enabled = special.isEnabledByDefault();
                Object value = getConfig().get("special." + specialName);

                if (value instanceof Boolean) {
                    enabled = (boolean) value;
                }
                special.setEnabled(enabled);
            }
        }

        // Specials with no entry under special keep whatever enabled state they already had.
        for (SpecialsItem specialsItem : specials) {
            if (specialsItem.isEnabled()) {
                specialsItem.onEnable();
                specialsItem.log("is successfully registered.");
            } else {
                specialsItem.log("is not enabled.");
            }
        }

    }

    @Override
    public void onDisable() {
        for (SpecialsItem specialsItem : specials) {
            if (specialsItem.isEnabled()) {
                specialsItem.onDisable();
            }
        }
    }


    /**
     * Returns a special whose config key matches ignoring case, or null when none does; a key of
     * Shockwave matches a special whose config key is shockwave.
     */
    private SpecialsItem getSpecialByConfigKey(String configKey) {
        return getSpecials().stream()
                .filter(special -> special.getConfigKey().equalsIgnoreCase(configKey))
                .findAny()
                .orElse(null);
    }

    private void addSpecial(SpecialsItem item) {
        // Duplicates are found through equals on SpecialsItem; a repeat is logged and not added.
        if (specials.contains(item)) {
            error("Special " + item.getName() + " is already registered.");
        } else {
            specials.add(item);
        }
    }

    @Override
    public Collection<SpecialsItem> getItems() {
        return specials;
    }

    @Override
    public String getItemType() {
        return "special";
    }

    public List<SpecialsItem> getSpecials() {
        return specials;
    }
}
