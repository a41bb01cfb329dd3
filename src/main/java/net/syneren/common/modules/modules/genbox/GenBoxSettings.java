package net.syneren.common.modules.modules.genbox;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.ConfigItem;

/**
 * Config values for the GenBox module, read through ModuleConfigSettings.
 */
public class GenBoxSettings extends ModuleConfigSettings<GenBoxModule> {

    /** The genbox item. */
    private ConfigItem genItem;

    /** The max amount. */
    private int maxAmount;

    /**
     * Instantiates a new gen box settings.
     *
     * @param module the module
     */
    public GenBoxSettings(GenBoxModule module) {
        super(module);
    }

    /* (non-Javadoc)
     * @see net.syneren.common.modules.core.ModuleConfigSettings#load()
     */
    @Override
    public void load() {
        // getInt yields 0 when "max-amount" is absent, so a missing key means a max of zero.
        setMaxAmount(getConfig().getInt("max-amount"));
        // The item is read from the "item" entry of the "genbox" section; if that section is
        // missing, the section passed here is null.
        setGenItem(new ConfigItem(getConfig().getConfigurationSection("genbox"), "item"));
    }

    /**
     * Gets the gen item.
     *
     * @return the genItem
     */
    public ConfigItem getGenItem() {
        return genItem;
    }

    /**
     * Gets the max amount.
     *
     * @return the maxAmount
     */
    public int getMaxAmount() {
        return maxAmount;
    }

    /**
     * Sets the value of genItem.
     *
     * @param genItem the genItem to set
     */
    public void setGenItem(ConfigItem genItem) {
        this.genItem = genItem;
    }

    /**
     * Sets the value of maxAmount.
     *
     * @param maxAmount the maxAmount to set
     */
    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

}
