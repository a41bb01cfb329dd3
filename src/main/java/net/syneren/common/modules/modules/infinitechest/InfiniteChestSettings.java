/*
 * Loads the infinite chest module's settings from its config into plain fields that the rest of
 * the module reads through getters. `load` first loads the messages and sounds, then the scalar
 * options, and then builds the chest item. Last, for each upgrade type that has a section under
 * `upgrades`, it fills that upgrade's cost, value and timer maps per level. The setters are the
 * only writers of the fields, and `load` goes through them.
 */
package net.syneren.common.modules.modules.infinitechest;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgrade;
import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgradeType;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public class InfiniteChestSettings extends ModuleConfigSettings<InfiniteChestModule> {

    private boolean maxStorageEnabled;
    private int minRadiusBetween;
    /**
     * The three max-storage numbers come from the `max-storage` section in `load`: the starting
     * capacity, how much each increase adds and what each increase costs.
     */
    private long maxStorageDefault;
    private long maxStorageAmountIncrease;
    private long maxStorageCostIncrease;
    private double tax;
    private double maxMultiplier;
    private boolean usingNewChests;
    private boolean onePerChunk;
    private ItemStack chestItem;


    public InfiniteChestSettings(InfiniteChestModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Every key below is read from this one config, so each path is relative to the module's
        // own file.
        Config config = getConfig();

        // Locale
        loadMessages();
        loadSounds();

        // Load settings
        setMinRadiusBetween(config.getInt("min-radius-between"));
        setTax(config.getDouble("tax"));

        setMaxStorageEnabled(config.getBoolean("max-storage.enabled"));

        setMaxStorageDefault(config.getLong("max-storage.default"));
        setMaxStorageAmountIncrease(config.getLong("max-storage.amount-increase"));
        setMaxStorageCostIncrease(config.getLong("max-storage.cost-increase"));

        setMaxMultiplier(config.getDouble("max-multiplier"));

        // The `usingNewChests` flag is driven by the `using-factions` key and falls back to false
        // when the key is absent. `one-per-chunk` on the next line defaults the same way.
        setUsingNewChests(config.getBoolean("using-factions", false));
        setOnePerChunk(config.getBoolean("one-per-chunk", false));

        // The item is built once per load from the `chest-item` section and kept as a template, so
        // callers that hand it out must clone it before changing it.
        setChestItem(ItemBuilder.of(new ConfigItem(config.getConfigurationSection("chest-item"), "item")).toItemStack());

        // Load upgrades
        for (InfiniteChestUpgradeType infiniteChestUpgradeType : InfiniteChestUpgradeType.values()) {
            // Upgrade types with no section in the config are skipped, and their upgrade maps are
            // left untouched.
            if (!config.contains("upgrades." + infiniteChestUpgradeType.name())) {
                continue;
            }

            InfiniteChestUpgrade upgrade = infiniteChestUpgradeType.getUpgrade();

            // Each child key of a type's section is one upgrade level. For example,
            // `upgrades.<TYPE>.3.costs` becomes level 3's cost.
            for (String key : config.getConfigurationSection("upgrades." + infiniteChestUpgradeType.name()).getKeys(false)) {
                String path = "upgrades." + infiniteChestUpgradeType.name() + "." + key + ".";
                // Level keys must be whole numbers: `Integer.parseInt` throws
                // `NumberFormatException` on any other key, and that ends `load` at that point.
                int level = Integer.parseInt(key);

                // Each of costs, value and timer is optional per level, and a missing one simply
                // leaves no entry for that level in the matching map.
                if (config.contains(path + "costs")) {
                    upgrade.getCosts().put(level, config.getDouble(path + "costs"));
                }

                if (config.contains(path + "value")) {
                    upgrade.getValues().put(level, config.getLong(path + "value"));
                }

                if (config.contains(path + "timer")) {
                    // Timers are written in minutes but stored in milliseconds, e.g. 5 becomes
                    // 300000.
                    upgrade.getTimes().put(level, TimeUnit.MINUTES.toMillis(config.getLong(path + "timer")));
                }
            }
        }
    }

    public boolean isMaxStorageEnabled() {
        return maxStorageEnabled;
    }

    public int getMinRadiusBetween() {
        return minRadiusBetween;
    }

    public long getMaxStorageDefault() {
        return maxStorageDefault;
    }

    public long getMaxStorageAmountIncrease() {
        return maxStorageAmountIncrease;
    }

    public long getMaxStorageCostIncrease() {
        return maxStorageCostIncrease;
    }

    public double getTax() {
        return tax;
    }

    public double getMaxMultiplier() {
        return maxMultiplier;
    }

    public boolean isUsingNewChests() {
        return usingNewChests;
    }

    public boolean isOnePerChunk() {
        return onePerChunk;
    }

    public ItemStack getChestItem() {
        return chestItem;
    }

    public void setMaxStorageEnabled(boolean maxStorageEnabled) {
        this.maxStorageEnabled = maxStorageEnabled;
    }

    public void setMinRadiusBetween(int minRadiusBetween) {
        this.minRadiusBetween = minRadiusBetween;
    }

    public void setMaxStorageDefault(long maxStorageDefault) {
        this.maxStorageDefault = maxStorageDefault;
    }

    public void setMaxStorageAmountIncrease(long maxStorageAmountIncrease) {
        this.maxStorageAmountIncrease = maxStorageAmountIncrease;
    }

    public void setMaxStorageCostIncrease(long maxStorageCostIncrease) {
        this.maxStorageCostIncrease = maxStorageCostIncrease;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setMaxMultiplier(double maxMultiplier) {
        this.maxMultiplier = maxMultiplier;
    }

    public void setUsingNewChests(boolean usingNewChests) {
        this.usingNewChests = usingNewChests;
    }

    public void setOnePerChunk(boolean onePerChunk) {
        this.onePerChunk = onePerChunk;
    }

    public void setChestItem(ItemStack chestItem) {
        this.chestItem = chestItem;
    }
}
