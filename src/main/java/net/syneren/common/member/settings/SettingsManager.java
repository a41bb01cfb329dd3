/*
 * Module that owns the registered settings. It resolves them by numeric id, by exact internal
 * name, by class, or by name and alias ignoring case. onEnable adds settings that depend on other
 * plugins only when those are enabled, then adds the fixed ones and can keep only external ones.
 * It then registers the commands and an optional custom menu and sets the static ENABLED flag,
 * which onDisable clears. Settings live in a public hash set, so lookups follow no fixed order.
 */
package net.syneren.common.member.settings;

import com.google.common.collect.Sets;

import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.core.Aliasesable;
import net.syneren.common.core.NameableManager;
import net.syneren.common.member.settings.commands.AdminSettings;
import net.syneren.common.member.settings.commands.SettingsCommand;
import net.syneren.common.member.settings.gui.SettingsGuiCustom;
import net.syneren.common.member.settings.settings.AutoRespawnSetting;
import net.syneren.common.member.settings.settings.ConfirmationSetting;
import net.syneren.common.member.settings.settings.MessageToggleSetting;
import net.syneren.common.member.settings.settings.MoneyFormatSetting;
import net.syneren.common.member.settings.settings.PayToggleSetting;
import net.syneren.common.member.settings.settings.ScoreboardToggleSetting;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

import org.bukkit.Bukkit;

public class SettingsManager extends CommonModule implements NameableManager<Setting> {

    /**
     * Static, so it reflects the latest enable or disable of any instance.
     */
    public static boolean ENABLED;

    @Override
    public ModuleConfig setupConfig() {
        return new SettingsConfig(this);
    }

    @Override
    public SettingsStatistics registerStatistic() {
        return new SettingsStatistics();
    }

    private String title;

    public Set<Setting> settings = Sets.newHashSet();

    @Override
    public void onEnable() {

        loadConfig();

        // The two toggle settings need the named plugin enabled and disable-essentials false.
        if (Bukkit.getPluginManager().isPluginEnabled("Essentials") && !getConfig().getBoolean("disable-essentials", false)) {
            this.addSetting(new MessageToggleSetting());
            this.addSetting(new PayToggleSetting());
        }
        if (Bukkit.getPluginManager().isPluginEnabled("Featherboard")) {
            this.addSetting(new ScoreboardToggleSetting());
        }
        // This check is deferred by 100 so that it sees plugin state later in startup. It runs
        // after the external-only filter below, so that filter never sees this setting.
        Core.getScheduler().runTaskLater(() -> {
            if (Bukkit.getPluginManager().isPluginEnabled("ChestShop")) {
                this.addSetting(new ConfirmationSetting());
            }
        }, 100L);


        this.addSetting(new AutoRespawnSetting());
        this.addSetting(new MoneyFormatSetting());

        // Drops every setting whose value lives in the member's map, keeping only external ones.
        if(getConfig().getBoolean("external-only")){
            settings.removeIf(t -> !t.isExternalData());
        }

        registerCommand(new SettingsCommand(this));
        registerCommand(new AdminSettings(this));

        // The menu is stored in a static field of SettingsCommand, so it applies to every instance
        // of that command.
        if (getConfig().getBoolean("custom-menu.enabled", false)) {
            SettingsCommand.CUSTOM_GUI = new SettingsGuiCustom(getConfig().getConfigurationSection("custom-menu"), this);
        }

        log("enabled");

        ENABLED = true;
    }


    @Override
    public void onDisable() {
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        this.title = getConfig().getString("title", "Settings");
    }

    /**
     * Compares boxed ids with equals and skips null ids. The base Setting returns -1, so any
     * setting that does not override getId answers a lookup of -1.
     */
    @Deprecated
    public Setting getSetting(Integer id) {
        for (Setting setting : settings) {
            if (setting.getId() == null)
                continue;
            if (setting.getId().equals(id)) {
                return setting;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match, unlike getNameableByName.
     */
    public Setting getSetting(String internalName) {
        for (Setting setting : settings) {
            if (setting.getInternalName().equals(internalName))
                return setting;
        }
        return null;
    }

    /**
     * Returns the first instance met in set order, so when two settings share a class, which one
     * comes back is not fixed.
     */
    public <T extends Setting> T getSetting(Class<T> clazz) {
        for (Setting setting : settings) {
            if (clazz.isInstance(setting)) {
                return clazz.cast(setting);
            }
        }
        return null;
    }

    /**
     * Setting's equals and hashCode use the internal name, so the set holds at most one setting
     * per internal name.
     */
    public void addSetting(Setting setting) {
        Setting existingSetting = getSetting(setting.getInternalName());
        if(existingSetting != null){
            error("Setting "+existingSetting.getName()+" is being overridden by "+setting.getName()+" because they have the same internal name." + setting.getInternalName());
        }
        settings.add(setting);
    }

    /**
     * A name stored in different case still finds its setting, for example in SettingMemberData's
     * read; settings are checked in set order and the first match wins.
     */
    @Override
    public Setting getNameableByName(String name) {
        for (Setting setting : settings) {
            if (setting.getInternalName().equalsIgnoreCase(name))
                return setting;
            if (setting instanceof Aliasesable) {
                String[] aliases = ((Aliasesable) setting).getAliases();
                if (aliases != null) {
                    for (String s : aliases) {
                        if (s.equalsIgnoreCase(name))
                            return setting;
                    }
                }
            }
        }

        return null;
    }

    public String getTitle() {
        return this.title;
    }

    public Set<Setting> getSettings() {
        return this.settings;
    }
}
