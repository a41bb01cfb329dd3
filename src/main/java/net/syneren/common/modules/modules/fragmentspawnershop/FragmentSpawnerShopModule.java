/*
 * Loads the spawner shop from its config and registers its commands. onEnable reads the menu title
 * and row count, then loadConfig builds the spawner entries and the dummy items. The spawner
 * entries draw on FragmentsModule to resolve their fragment ids. The player shop command reads the
 * lists through the getters each time its menu refreshes, so replacing them through loadConfig
 * changes what later menus show.
 */
package net.syneren.common.modules.modules.fragmentspawnershop;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.fragmentspawnershop.commands.AdminFragmentspawnershopCommand;
import net.syneren.common.modules.modules.fragmentspawnershop.commands.SpawnerShopCommand;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.mob.MobType;

public class FragmentSpawnerShopModule extends CommonModule {

    /**
     * Rebuilt as a new list on every loadConfig call rather than edited in place.
     */
    private List<FragmentSpawnerShopItem> shopItemList = Lists.newArrayList();
    private List<ConfigItem> dummyItemList = Lists.newArrayList();
    private String guiName;
    private int guiLines;

    @Override
    public ModuleConfig setupConfig() {
        return new FragmentSpawnerShopConfig(this);
    }

    @Override
    public void onEnable() {
        // The title and row count are read only here and not in loadConfig, so loadConfig
        // refreshes only the two item lists.
        setGuiName(getConfig().getString("gui.name"));
        setGuiLines(getConfig().getInt("gui.lines"));
        loadConfig();

        registerCommand(new AdminFragmentspawnershopCommand(this));
        // disable-shop only skips the player command. The admin command is registered either way.
        if (!getConfig().getBoolean("disable-shop"))
            registerCommand(new SpawnerShopCommand(this));
        log("Loaded " + shopItemList.size() + " spawner shop items.");
    }

    @Override
    public void loadConfig() {
        shopItemList = loadSpawnerShopItems();
        dummyItemList = loadDummyItems();
    }

    private List<FragmentSpawnerShopItem> loadSpawnerShopItems() {
        List<FragmentSpawnerShopItem> fragmentSpawnerShopItems = Lists.newArrayList();
        FragmentsModule fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);
        // Without an enabled FragmentsModule, no entry is built. The method logs an error and
        // returns an empty list, which leaves the shop with no spawners.
        if (fragmentsModule != null && fragmentsModule.isEnabled(true)) {
            for (String s : getConfig().getConfigurationSection("spawners").getKeys(false)) {

                final String path = "spawners." + s + ".";

                try {

                    final MobType mobType = getConfigMobType(path, "type");
                    final double price = getConfigDouble(path, "price");
                    // A price such as 0.5 fails this check, so only that entry is skipped with an
                    // error and the loop moves on to the next key.
                    if (price < 1) {
                        error("Buy price cannot be lower than 1 for spawner level " + s);
                        continue;
                    }
                    final int slot = getConfigInt(path, "slot");
                    final int fragmentId = getConfigInt(path, "fragment");
                    final Fragment fragment = fragmentsModule.getById(fragmentId);
                    final int fragmentsNeeded = getConfigInt(path, "fragments-needed");
                    // Read with plain getInt rather than the required-key helpers, so a missing
                    // key yields Bukkit's default of 0 instead of an error.
                    final int prestigeFragmentsNeeded = getConfig().getInt(path + "prestige-fragments-needed");

                    final FragmentSpawnerShopItem shopItem = new FragmentSpawnerShopItem(mobType, price, slot, fragment, fragmentsNeeded);
                    shopItem.setPrestigeFragmentsNeeded(prestigeFragmentsNeeded);
                    fragmentSpawnerShopItems.add(shopItem);

                } catch (ConfigItemNotFoundException e) {
                    error(e.getMessage());
                } catch (Exception e) {
                    error("Invalid fragment was found (" + path + ")");
                    e.printStackTrace();
                }

            }
        } else {
            error("Could not load FragmentsModule");
        }
        return fragmentSpawnerShopItems;
    }

    private List<ConfigItem> loadDummyItems() {
        List<ConfigItem> dummyItems = Lists.newArrayList();
        // Dummy items are optional. When the section is absent, the returned list is empty.
        if (getConfig().contains("gui.dummy-items")) {
            for (String s : getConfig().getConfigurationSection("gui.dummy-items").getKeys(false)) {
                dummyItems.add(new ConfigItem(getConfig(), "gui.dummy-items." + s));
            }
        }
        return dummyItems;
    }

    public List<FragmentSpawnerShopItem> getShopItemList() {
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

    public void setShopItemList(List<FragmentSpawnerShopItem> shopItemList) {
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

}
