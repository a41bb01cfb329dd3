package net.syneren.common.modules.modules.mobsuits;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.syneren.common.customenchant.DefaultEnchantment;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.mobsuits.enchanter.MobsuitEnchant;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;

/**
 * Holds the mob suit settings read from config: lore formats, feature flags and the enchant list.
 */
public class MobsuitsSettings extends ModuleConfigSettings<MobsuitsModule> {

    private String prefix;
    private String killsLore;
    private String levelLore;
    private String progressLore;
    private boolean alwaysPurchasable = false;
    private boolean externalShop = false;
    private boolean bossSuits = false;
    private boolean headOnly = false;
    private List<MobsuitEnchant> enchants = new ArrayList<>();

    /**
     * Constructs a new configuration object
     * @param module The owning module
     */
    public MobsuitsSettings(MobsuitsModule module) {
        super(module);
    }

    @Override
    public void load() {
        Config config = getConfig();
        this.loadMenu("menu");
        this.loadMenu("enchant-menu");
        setPrefix(Util.color(config.getString("settings.prefix")));
        // Each lore format is prefixed with the colored prefix and colored again so codes in both
        // parts apply.
        setKillsLore(Util.color(prefix + config.getString("settings.kills")));
        setLevelLore(Util.color(prefix + config.getString("settings.lvl")));
        setProgressLore(Util.color(prefix + config.getString("settings.progress")));
        // Flags fall back to false when their keys are absent.
        setAlwaysPurchasable(config.getBoolean("settings.always-purchase", false));
        setExternalShop(config.getBoolean("settings.external-shop", false));
        setHeadOnly(config.getBoolean("settings.use-head-only", false));
        setBossSuits(config.getBoolean("settings.boss-suits", false));
        // The list is emptied first, so a reload does not repeat every enchant.
        enchants.clear();
        if(config.contains("enchants")) {
            for (String key : config.getConfigurationSection("enchants").getKeys(false)) {
                String path = "enchants." + key + ".";
                DefaultEnchantment byName = DefaultEnchantment.getByName(config.getString(path + "enchant"));
                // Entries naming an unknown enchantment are skipped silently.
                if (byName == null) continue;
                // Cost per level is read as a long and held as a BigDecimal.
                MobsuitEnchant mobsuitEnchant = new MobsuitEnchant(byName, BigDecimal.valueOf(config.getLong(path + "costs-per-level")), config.getInt(path + "max-level"));
                enchants.add(mobsuitEnchant);
            }
            getModule().log("Loaded " + enchants.size() + " Mob Suit enchants.");
        }
    }

    /**
     * Gets the prefix put before the lore lines
     * @return prefix string
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Gets how to display the kills in the lore
     * @return kills lore string
     */
    public String getKillsLore() {
        return killsLore;
    }

    /**
     * Gets how to display the level in the lore
     * @return level lore string
     */
    public String getLevelLore() {
        return levelLore;
    }

    /**
     * Gets how to display the progress in the lore
     * @return progress lore string
     */
    public String getProgressLore() {
        return progressLore;
    }

    /**
     * Gets if the mobsuits can always be purchased
     * @return if suits can always be bought or not
     */
    public boolean isAlwaysPurchasable() {
        return alwaysPurchasable;
    }

    /**
     * Gets if suits use an external shop
     * @return if the shop is external or not
     */
    public boolean isExternalShop() {
        return externalShop;
    }

    /**
     * Gets if boss suits are enabled
     * @return if boss suits are enabled
     */
    public boolean isBossSuits() {
        return bossSuits;
    }

    /**
     * Gets if wearing only the suit's head counts as wearing the suit
     * @return if only the head is needed
     */
    public boolean isHeadOnly() {
        return headOnly;
    }

    /**
     * Gets the configured mobsuit enchants
     * @return list of mobsuit enchants
     */
    public List<MobsuitEnchant> getEnchants() {
        return enchants;
    }

    /**
     * Sets the prefix
     * @param prefix The new prefix
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Sets the new value for killsLore
     * @param killsLore The new lore
     */
    public void setKillsLore(String killsLore) {
        this.killsLore = killsLore;
    }

    /**
     * Sets the new value for levelLore
     * @param levelLore The new lore
     */
    public void setLevelLore(String levelLore) {
        this.levelLore = levelLore;
    }

    /**
     * Sets the new value for progressLore
     * @param progressLore The new lore
     */
    public void setProgressLore(String progressLore) {
        this.progressLore = progressLore;
    }

    /**
     * Sets the alwaysPurchasable value
     * @param alwaysPurchasable If suits can always be bought
     */
    public void setAlwaysPurchasable(boolean alwaysPurchasable) {
        this.alwaysPurchasable = alwaysPurchasable;
    }

    /**
     * Sets if suits use an external shop
     * @param externalShop If suits use an external shop
     */
    public void setExternalShop(boolean externalShop) {
        this.externalShop = externalShop;
    }

    /**
     * Sets if boss suits are enabled
     * @param bossSuits If boss suits are enabled
     */
    public void setBossSuits(boolean bossSuits) {
        this.bossSuits = bossSuits;
    }

    /**
     * Sets if wearing only the suit's head counts as wearing the suit
     * @param headOnly if only the head is needed
     */
    public void setHeadOnly(boolean headOnly) {
        this.headOnly = headOnly;
    }

    /**
     * Sets the list of enchants
     * @param enchants The mobsuit enchants
     */
    public void setEnchants(List<MobsuitEnchant> enchants) {
        this.enchants = enchants;
    }
}
