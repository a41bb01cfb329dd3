/*
 * Loads the sand bot module's settings from its config: the spawn block material, one SandBotType
 * per key under "types", fast deposit and withdraw amounts, the bot menu lore and several menu
 * item definitions. At the end it logs how many types were read. load must run before the getters
 * are relied on, since every field except the types list starts unset. getSandBotType searches the
 * list that load fills.
 */
package net.syneren.common.modules.modules.sandbot;

import com.google.common.collect.Lists;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;

/**
 * Lombok generates a getter for every field and a setter for each non-final one, so types has no
 * setter and is refilled in place.
 */
@Getter
@Setter
public class SandBotSettings extends ModuleConfigSettings<SandBotModule> {

    private Material sandBotBlock;
    private final List<SandBotType> types = Lists.newArrayList();
    private ConfigItem botItem;
    private ConfigItem noBotsItem;
    private double fastDeposit;
    private double fastWithdraw;
    private ConfigItem enableBotItem;
    private ConfigItem disableBotItem;
    private ConfigItem moneyBotItem;
    private ConfigItem pickupBotItem;
    private ConfigItem infoBotItem;
    private List<String> botMenuLore;

    /**
     * @param module Module
     */
    public SandBotSettings(SandBotModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Cleared first so that a reload replaces the loaded types instead of appending duplicates
        // to them.
        this.getTypes().clear();
        this.setSandBotBlock(
                EssAPI.getMaterial(this.getConfig().getString("settings.spawn-blocks")));

        for (String type : this.getConfig().getConfigurationSection("types")
                .getKeys(false)) {
            // For a key such as basic, values come from types.basic.name, types.basic.displayName
            // and so on. A missing timer falls back to 10, while the other numbers and the boolean
            // take the config defaults of 0 and false.
            this.getTypes().add(new SandBotType(type,
                    this.getConfig().getString("types." + type + ".name"),
                    this.getConfig().getString("types." + type + ".displayName"),
                    this.getConfig().getDouble("types." + type + ".dropPrice"),
                    this.getConfig().getBoolean("types." + type + ".pricePerBlock"),
                    this.getConfig().getInt("types." + type + ".radius"),
                    this.getConfig().getInt("types." + type + ".timer", 10)));
        }
        this.setBotMenuLore(this.getConfig().getStringList("items.menu-bot-item.lore"));
        this.setFastDeposit(this.getConfig().getDouble("settings.fast-deposit-amount"));
        this.setFastWithdraw(this.getConfig().getDouble("settings.fast-withdraw-amount"));

        // All five menu items come from the same menu.items section, each under its own key.
        this.setEnableBotItem(new ConfigItem(this.getConfig().getConfigurationSection("menu.items"), "on"));
        this.setDisableBotItem(new ConfigItem(this.getConfig().getConfigurationSection("menu.items"), "off"));
        this.setMoneyBotItem(new ConfigItem(this.getConfig().getConfigurationSection("menu.items"), "money"));
        this.setPickupBotItem(new ConfigItem(this.getConfig().getConfigurationSection("menu.items"), "pickup"));
        this.setInfoBotItem(new ConfigItem(this.getConfig().getConfigurationSection("menu.items"), "info"));

        this.loadMenu("menu");
        this.loadMessages();

        this.setBotItem(
                new ConfigItem(this.getConfig().getConfigurationSection("items"), "bot-item"));
        this.setNoBotsItem(
                new ConfigItem(this.getConfig().getConfigurationSection("items"), "no-bots-item"));
        this.getModule()
                .log("Loaded " + this.getTypes().size() + " Sand Bots.");
    }

    /**
     * @param name Sand Bot name
     * @return SandBotType (if found)
     */
    public SandBotType getSandBotType(String name) {
        for (SandBotType type : this.getTypes()) {
            // Matching ignores case and returns the first type in config order, so keys that
            // differ only in case resolve to the earlier one; null if none match.
            if (type.getIdentifiableName().equalsIgnoreCase(name)) {
                return type;
            }
        }

        return null;
    }
}
