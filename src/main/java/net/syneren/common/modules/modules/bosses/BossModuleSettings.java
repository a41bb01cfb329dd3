package net.syneren.common.modules.modules.bosses;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class BossModuleSettings extends ModuleConfigSettings<BossesModule> {

    private double reducedDamage;
    private double increasedDamage;

    private boolean useMasks;
    private boolean useBossTimerCmd;

    public BossModuleSettings(BossesModule module) {
        super(module);
    }

    /**
     * Loads the settings.
     */
    @Override
    public void load() {
        loadMenu("menu");
        loadMenu("zones", "zones");
        loadMenu("bosses", "bosses");
        // Both damage values fall back to 1 when the key is missing, so an unconfigured server
        // keeps the values neutral.
        reducedDamage = getConfig().getDouble("settings.reduced_damage", 1);
        increasedDamage = getConfig().getDouble("settings.increased_damage", 1);
        // The use-masks flag is read here, but masks are only registered later by the module's
        // loadMasks, which checks this flag.
        useMasks = getConfig().getBoolean("settings.use-masks", false);
        // When this is false the module never registers the boss timer command at enable time;
        // reloading does not add it later.
        useBossTimerCmd = getConfig().getBoolean("settings.use-boss-timer", false);
    }

    /**
     * Gets the reducedDamage setting.
     *
     * @return the reducedDamage
     */
    public double getReducedDamage() {
        return reducedDamage;
    }

    /**
     * Gets the increasedDamage setting.
     *
     * @return the increasedDamage
     */
    public double getIncreasedDamage() {
        return increasedDamage;
    }

    /**
     * Return true if we should put masks enabled.
     *
     * @return Use masks.
     */
    public boolean isUseMasks() {
        return useMasks;
    }

    /**
     * Gets useBossTimerCmd.
     *
     * @return useBossTimerCmd
     */
    public boolean isUseBossTimerCmd() {
        return useBossTimerCmd;
    }

}
