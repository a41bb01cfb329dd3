/*
 * Reads the competition configuration into fields used by the GUI and the module. load pushes the
 * start time into the module as its reset anchor, so it has to run before the module's timer first
 * fires; it also loads the menu and builds the info, today and entry items from the menu.items
 * section.
 */
package net.syneren.common.modules.modules.competitions;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;

public class CompetitionSettings extends ModuleConfigSettings<CompetitionModule> {

    private ConfigItem info;
    private ConfigItem today;
    private ConfigItem entry;

    /**
     * Epoch seconds, the same value handed to CompetitionModule.setReset.
     */
    private long startTime;
    private int ownIslandSlot;
    private String ownIslandName;
    /**
     * Menu slots for ranked entries, in the order given in the configuration.
     */
    private List<Integer> entrySlots;

    public CompetitionSettings(CompetitionModule module) {
        super(module);
    }

    @Override
    public void load() {
        final Config config = getConfig();
        setStartTime(config.getLong("start-time"));
        // Sets the module's reset anchor, used to seed nextReset and to count weeks.
        getModule().setReset(startTime);

        setOwnIslandSlot(config.getInt("menu.own-island-slot"));
        setOwnIslandName(config.getString("menu.own-island-name"));
        setEntrySlots(config.getIntegerList("menu.entry-slots"));

        // Uses the same "menu" key that CompetitionGUI passes to getMenu.
        loadMenu("menu");

        // All three items come from menu.items, where CompetitionModuleConfig supplies defaults
        // for info, today and entry.
        setInfo(new ConfigItem(config.getConfigurationSection("menu.items"), "info"));
        setToday(new ConfigItem(config.getConfigurationSection("menu.items"), "today"));
        setEntry(new ConfigItem(config.getConfigurationSection("menu.items"), "entry"));
    }

    public ConfigItem getInfo() {
        return info;
    }

    public ConfigItem getToday() {
        return today;
    }

    public ConfigItem getEntry() {
        return entry;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getOwnIslandSlot() {
        return ownIslandSlot;
    }

    public String getOwnIslandName() {
        return ownIslandName;
    }

    public List<Integer> getEntrySlots() {
        return entrySlots;
    }

    public void setInfo(ConfigItem info) {
        this.info = info;
    }

    public void setToday(ConfigItem today) {
        this.today = today;
    }

    public void setEntry(ConfigItem entry) {
        this.entry = entry;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOwnIslandSlot(int ownIslandSlot) {
        this.ownIslandSlot = ownIslandSlot;
    }

    public void setOwnIslandName(String ownIslandName) {
        this.ownIslandName = ownIslandName;
    }

    public void setEntrySlots(List<Integer> entrySlots) {
        this.entrySlots = entrySlots;
    }
}
