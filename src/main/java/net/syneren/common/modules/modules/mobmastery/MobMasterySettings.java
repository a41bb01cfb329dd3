/*
 * Loads the module's kill thresholds and upgrade icons from configuration: a default threshold,
 * optional overrides for each mob type, and icons applied to each upgrade type named under items.
 */
package net.syneren.common.modules.modules.mobmastery;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.mob.MobType;

public class MobMasterySettings extends ModuleConfigSettings<MobMasteryModule> {

    private int mobKillsNeeded;
    private Map<MobType, Integer> typeKillsNeeded = new HashMap<>();

    public MobMasterySettings(MobMasteryModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Clearing first means a reload drops overrides that were removed from the file instead of
        // keeping old values.
        typeKillsNeeded.clear();
        setMobKillsNeeded(getConfig().getInt("mobs.default", 5000));

        for(String mobs: getConfig().getConfigurationSection("mobs").getKeys(false)){
            // The default key sits in the same section, so it is skipped here and kept only in
            // mobKillsNeeded.
            if(mobs.equalsIgnoreCase("default")) continue;

            try {
                MobType mobType = MobType.valueOf(mobs.toUpperCase());
                typeKillsNeeded.put(mobType, getConfig().getInt("mobs." + mobs));
            } catch (IllegalArgumentException e){
                // An invalid key is reported and skipped, and the remaining mobs still load.
                getModule().error(mobs.toUpperCase(Locale.ROOT) + " is not a valid mob.");
            }
        }

        if(getConfig().contains("items")){
            for(String items: getConfig().getConfigurationSection("items").getKeys(false)){
                try {
                    MobMasteryUpgradeType type = MobMasteryUpgradeType.valueOf(items.toUpperCase(Locale.ROOT));
                    type.getUpgrade().setIcon(new ConfigItem(getConfig().getConfigurationSection("items." + items), "upgrade"));
                    type.getUpgrade().setMaxIcon(new ConfigItem(getConfig().getConfigurationSection("items." + items), "max"));
                } catch (IllegalArgumentException ignored){ }
            }
        }
    }

    public int getKillsNeeded(MobType mobType){
        // Example: with a default of 5000 and one mob type set to 2000, that type needs 2000 kills
        // and every other type needs 5000.
        return typeKillsNeeded.getOrDefault(mobType, mobKillsNeeded);
    }

    public int getMobKillsNeeded() {
        return mobKillsNeeded;
    }

    public Map<MobType, Integer> getTypeKillsNeeded() {
        return typeKillsNeeded;
    }

    public void setMobKillsNeeded(int mobKillsNeeded) {
        this.mobKillsNeeded = mobKillsNeeded;
    }

    public void setTypeKillsNeeded(Map<MobType, Integer> typeKillsNeeded) {
        this.typeKillsNeeded = typeKillsNeeded;
    }

}
