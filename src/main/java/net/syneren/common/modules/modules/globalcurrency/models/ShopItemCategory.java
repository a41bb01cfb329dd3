/*
 * Describes one shop category: its name, the item and slots that represent it, the row count and
 * title of its menu, and filler items. getNoSpaceName caches a space-free form of the name on
 * first use, and getAllSlots merges the single slot with the slot list.
 */
package net.syneren.common.modules.modules.globalcurrency.models;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.core.Nameable;
import net.syneren.common.core.NoSpaceNameable;
import net.syneren.common.utils.config.ConfigItem;

public class ShopItemCategory implements Nameable, NoSpaceNameable {

    private String name;

    private ConfigItem configItem;

    private int  rows;
    /**
     * -1 means unset; getAllSlots skips negative values.
     */
    private int slot = -1;
    private List<Integer> slots;

    /**
     * Starts empty, so callers can iterate without a null check unless a setter passes null.
     */
    private List<ConfigItem> dummyItems = new ArrayList<>();

    private String title = null;

    private String noSpaceName;

    @Override
    public String getNoSpaceName() {
        // Computed once and then cached; for example, "Rank Upgrades" becomes "RankUpgrades". A
        // later setName does not refresh it, and setNoSpaceName can overwrite it. The name must be
        // set before the first call.
        if (this.noSpaceName == null) {
            this.noSpaceName = getName().replace(" ", "");
        }
        return this.noSpaceName;
    }

    public List<Integer> getAllSlots() {
        // Builds a new list with the slots list first and the single slot last, keeping
        // duplicates.
        List<Integer> slots = new ArrayList<>();
        if (this.slots != null && !this.slots.isEmpty())
            slots.addAll(this.slots);
        if (this.slot >= 0) {
            slots.add(this.slot);
        }
        return slots;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public ConfigItem getConfigItem() {
        return this.configItem;
    }

    public int getRows() {
        return this.rows;
    }

    public int getSlot() {
        return this.slot;
    }

    public List<Integer> getSlots() {
        return this.slots;
    }

    public List<ConfigItem> getDummyItems() {
        return this.dummyItems;
    }

    public String getTitle() {
        return this.title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfigItem(ConfigItem configItem) {
        this.configItem = configItem;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setSlots(List<Integer> slots) {
        this.slots = slots;
    }

    public void setDummyItems(List<ConfigItem> dummyItems) {
        this.dummyItems = dummyItems;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoSpaceName(String noSpaceName) {
        this.noSpaceName = noSpaceName;
    }
}
