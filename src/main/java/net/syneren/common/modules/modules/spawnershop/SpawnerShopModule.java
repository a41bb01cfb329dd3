/*
 * Reads the spawner shop settings from the module config into shop items and GUI dummy items,
 * registers the four shop commands, and gives the commands the loaded data through getters.
 * onEnable loads the config before it registers the commands. The static ENABLED flag is set only
 * at the end of onEnable and cleared in onDisable. Each configured level becomes a SpawnerShopItem
 * only after it passes validation; invalid levels are logged and skipped.
 */
package net.syneren.common.modules.modules.spawnershop;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.spawnershop.commands.AdminSpawnerShopCommand;
import net.syneren.common.modules.modules.spawnershop.commands.RankupCommand;
import net.syneren.common.modules.modules.spawnershop.commands.SpawnerLevelCommand;
import net.syneren.common.modules.modules.spawnershop.commands.SpawnerShopCommand;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.mob.MobType;

public class SpawnerShopModule extends CommonModule {

    public static boolean ENABLED;

    private List<SpawnerShopItem> shopItemList = Lists.newArrayList();
    private List<ConfigItem> dummyItemList = Lists.newArrayList();
    private String guiName;
    private int guiLines;
    private int unlockAgainAfter;


    @Override
    public ModuleConfig setupConfig() {
        return new SpawnerShopConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(
                new AdminSpawnerShopCommand(this),
                new SpawnerShopCommand(this),
                new RankupCommand(this),
                new SpawnerLevelCommand(this));

        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        setGuiName(getConfig().getString("gui.name"));
        setGuiLines(getConfig().getInt("gui.lines"));
        // This must be read before loadSpawnerShopItems runs, because that method uses it as the
        // fallback for levels without their own unlock-again-after. With the default config, level
        // 2 inherits -1 here.
        setUnlockAgainAfter(getConfig().getInt("unlock-again-after", -1));

        shopItemList = loadSpawnerShopItems();
        dummyItemList = loadDummyItems();

        log("Loaded " + shopItemList.size() + " spawner shop items.");
    }

    /**
     * Scans the list in order and returns the first item with that level. Returns null when no
     * loaded level matches, which includes levels that were skipped as invalid.
     */
    public SpawnerShopItem getByLevel(int level) {
        for (SpawnerShopItem item : shopItemList) {
            if (item.getLevel() == level)
                return item;
        }

        return null;
    }

    /**
     * Checks each key under spawners.levels in turn. A level that fails a check is logged and
     * dropped while the rest still load, so the result can be shorter than the config section.
     */
    private List<SpawnerShopItem> loadSpawnerShopItems() {

        List<SpawnerShopItem> spawnerShopItems = Lists.newArrayList();
        for (String s : getConfig().getConfigurationSection("spawners.levels").getKeys(false)) {
            try {
                String path = "spawners.levels." + s + ".";

                int level = getIdFromConfigIndex(s);
                MobType mobType = getConfigMobType(path, "type");
                double price = getConfigDouble(path, "price");
                // A price below 1, such as 0.5, drops the whole level.
                if (price < 1) {
                    error("Buy price cannot be lower than 1 for spawner level " + s);
                    continue;
                }
                int slot = getConfigInt(path, "slot");
                int unlockAgainAfter = getInt(path + "unlock-again-after", this.unlockAgainAfter);


                Double rankupMoney = null;
                // A value of -1 marks an absent key, and any other value makes rankupMoney
                // non-null; a value under 1, such as 0.5, then rejects the level. An explicit -1
                // in the file is read the same as an absent key.
                double rankupMoneyConfig = getConfig().getDouble("spawners.levels." + s + ".rankup.money", -1);
                if (rankupMoneyConfig != -1.d) {
                    rankupMoney = rankupMoneyConfig;
                }
                if (rankupMoney != null && rankupMoneyConfig < 1) {
                    error("Rankup money cannot be found for spawner level " + s);
                    continue;
                }

                Integer rankupHeads = null;
                int rankupHeadsConfig = getConfig().getInt("spawners.levels." + s + ".rankup.heads", -1);
                if (rankupHeadsConfig != -1) {
                    rankupHeads = rankupHeadsConfig;
                }
                if (rankupHeads != null && rankupHeadsConfig < 1) {
                    error("Rankup heads cannot be found for spawner level " + s);
                    continue;
                }

                // A level needs at least one rankup requirement. The sample level 1 sets both,
                // with money 5000 and heads 320.
                if (rankupMoney == null && rankupHeads == null) {
                    error("Rankup money and rankup heads cannot be both null.");
                    continue;
                }

                List<String> extraLore = getConfig().getStringList("spawners.levels." + s + ".extra-lore");

                SpawnerShopItem ssi = new SpawnerShopItem(level, mobType, price, slot, unlockAgainAfter, extraLore, rankupMoney, rankupHeads);
                spawnerShopItems.add(ssi);

            } catch (ConfigItemNotFoundException e) {
                e.printStackTrace();
            }
        }

        return spawnerShopItems;
    }

    private List<ConfigItem> loadDummyItems() {
        List<ConfigItem> dummyItems = Lists.newArrayList();

        // Without a gui.dummy-items section, the list stays empty.
        if (getConfig().contains("gui.dummy-items")) {
            for (String s : getConfig().getConfigurationSection("gui.dummy-items").getKeys(false)) {
                dummyItems.add(new ConfigItem(getConfig(), "gui.dummy-items." + s));
            }
        }

        return dummyItems;
    }

    /**
     * Returns the field itself, not a copy. loadConfig assigns a new list, so references taken
     * earlier still hold the previous items.
     */
    public List<SpawnerShopItem> getShopItemList() {
        return shopItemList;
    }

    public List<ConfigItem> getDummyItemList() {
        return dummyItemList;
    }

    public String getGuiName() {
        return guiName;
    }

    public int getGuiLines() {
        return guiLines;
    }

    public int getUnlockAgainAfter() {
        return unlockAgainAfter;
    }

    public void setShopItemList(List<SpawnerShopItem> shopItemList) {
        this.shopItemList = shopItemList;
    }

    public void setDummyItemList(List<ConfigItem> dummyItemList) {
        this.dummyItemList = dummyItemList;
    }

    public void setGuiName(String guiName) {
        this.guiName = guiName;
    }

    public void setGuiLines(int guiLines) {
        this.guiLines = guiLines;
    }

    public void setUnlockAgainAfter(int unlockAgainAfter) {
        this.unlockAgainAfter = unlockAgainAfter;
    }
}
