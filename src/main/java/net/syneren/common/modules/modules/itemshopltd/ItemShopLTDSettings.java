/*
 * Holds the shop GUI settings read from the module config: the shop and display item templates,
 * plus a title, a row count and dummy items for each of the buy and sell sides. loadSettings
 * clears and refills the same two lists on every reload. The getters return those live lists, so
 * callers see reloaded contents in place unless a setter has replaced a list.
 */
package net.syneren.common.modules.modules.itemshopltd;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;

import org.jetbrains.annotations.Nullable;

public class ItemShopLTDSettings {

    /**
     * Filled with one ConfigItem per child key of buy.dummy-items, in the order the section
     * returns them.
     */
    private List<ConfigItem> buyItems = Lists.newArrayList();
    private List<ConfigItem> sellItems = Lists.newArrayList();

    private ConfigItem shopItem;
    private ConfigItem displayItem;

    @Nullable
    private String buyTitle;
    @Nullable
    private String sellTitle;

    private int buyRows;
    private int sellRows;

    public void loadSettings(Config config) {
        buyItems.clear();
        sellItems.clear();

        // gui.rows, which defaults to 5, is the fallback for both buy.rows and sell.rows; for
        // example, gui.rows 6 with no buy.rows gives 6 buy rows.
        final int legacyRows = config.getInt("gui.rows", 5);
        setShopItem(new ConfigItem(config, ("shop-item")));
        setDisplayItem(new ConfigItem(config, ("display-item")));

        // BUY
        setBuyRows(config.getInt("buy.rows", legacyRows));
        // The title may be absent, which is why the field is marked @Nullable.
        setBuyTitle(config.getString("buy.title"));
        // Dummy items are optional; without the section, the list stays empty after the clear
        // above.
        if (config.contains("buy.dummy-items")) {
            for (String s : config.getConfigurationSection("buy.dummy-items").getKeys(false)) {
                buyItems.add(new ConfigItem(config, ("buy.dummy-items." + s)));
            }
        }

        // SELL
        setSellRows(config.getInt("sell.rows", legacyRows));
        // The sell side is read exactly like the buy side, under the sell prefix.
        setSellTitle(config.getString("sell.title"));
        if (config.contains("sell.dummy-items")) {
            for (String s : config.getConfigurationSection("sell.dummy-items").getKeys(false)) {
                sellItems.add(new ConfigItem(config, ("sell.dummy-items." + s)));
            }
        }
    }

    public List<ConfigItem> getBuyItems() {
        return buyItems;
    }

    public List<ConfigItem> getSellItems() {
        return sellItems;
    }

    public ConfigItem getShopItem() {
        return shopItem;
    }

    public ConfigItem getDisplayItem() {
        return displayItem;
    }

    @Nullable
    public String getBuyTitle() {
        return buyTitle;
    }

    @Nullable
    public String getSellTitle() {
        return sellTitle;
    }

    public int getBuyRows() {
        return buyRows;
    }

    public int getSellRows() {
        return sellRows;
    }

    public void setBuyItems(List<ConfigItem> buyItems) {
        this.buyItems = buyItems;
    }

    public void setSellItems(List<ConfigItem> sellItems) {
        this.sellItems = sellItems;
    }

    public void setShopItem(ConfigItem shopItem) {
        this.shopItem = shopItem;
    }

    public void setDisplayItem(ConfigItem displayItem) {
        this.displayItem = displayItem;
    }

    public void setBuyTitle(@Nullable String buyTitle) {
        this.buyTitle = buyTitle;
    }

    public void setSellTitle(@Nullable String sellTitle) {
        this.sellTitle = sellTitle;
    }

    public void setBuyRows(int buyRows) {
        this.buyRows = buyRows;
    }

    public void setSellRows(int sellRows) {
        this.sellRows = sellRows;
    }
}
