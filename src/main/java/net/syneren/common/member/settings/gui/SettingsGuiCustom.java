/*
 * Builds a settings menu from a config section. Each setting appears only where the viewer has
 * permission and the config defines an item keyed by its internal name. For each such setting,
 * openMenu fills a per-setting placeholder set, renders the base item, and adds optional
 * ".enabled" or ".disabled" items chosen by the current value. Every item shares one click handler
 * that toggles the setting and rebuilds the whole menu by calling openMenu again.
 */
package net.syneren.common.member.settings.gui;

import java.util.Map;

import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.member.settings.SettingsManager;
import net.syneren.common.member.settings.SettingsStatistics;
import net.syneren.common.member.settings.commands.SettingsCommand;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.custom.CustomGuiConfig;
import net.syneren.common.utils.menu.custom.CustomItem;
import net.syneren.common.utils.menu.interfaces.MenuClick;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.configuration.ConfigurationSection;

public class SettingsGuiCustom extends CustomGuiConfig<SettingMember> {

    private final SettingsManager settingsManager;

    public SettingsGuiCustom(ConfigurationSection config, SettingsManager settingsManager) {
        super(config);
        this.settingsManager = settingsManager;
    }

    @Override
    public void openMenu(SettingMember member) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        registerPlaceholders(member, placeholderBuilder);
        placeholderBuilder.add("{viewer}", member.getName());
        placeholderBuilder.add("{viewer_uuid}", member.getUniqueId().toString());
        placeholderBuilder.add("{viewer_uuid_no_dash}", member.getUniqueId().toString().replace("-", ""));

        // The menu size comes from the config key "size" and defaults to 6 when absent, while the
        // title always comes from the manager.
        int size = config.getInt("size", 6);
        final String title = settingsManager.getTitle();

        final Map<String, CustomItem<SettingMember>> items = getItems(placeholderBuilder);
        final SynerenMenu<SettingMember> menu = new SynerenMenu<>(title, size);
        for (Setting setting : settingsManager.getSettings()) {
            // Settings the viewer cannot use, or that have no matching item key, are silently left
            // out of the menu.
            if (!setting.hasPermission(member)) continue;
            if (!items.containsKey(setting.getInternalName())) continue;

            PlaceholderBuilder settingPlaceholders = new PlaceholderBuilder();
            // Each setting gets its own builder seeded with copies of the viewer placeholders, so
            // one setting's values never leak into the next setting's item.
            settingPlaceholders.getPlaceholders().addAll(placeholderBuilder.getPlaceholders());
            settingPlaceholders.add("{setting-name}", setting.getName());
            boolean status = member.getSetting(setting);
            settingPlaceholders.add("{setting-status-lore}", status ? "&a✔ &fEnabled" : "&c✖ &fDisabled");
            settingPlaceholders.add("{setting-status-color}", status ? "&a" : "&c");
            // Exposes exactly ten indexed lore placeholders, padding missing lines with empty
            // strings. For example, a two-line description fills {setting-lore-0} and
            // {setting-lore-1}, and indexes 2 through 9 become "". Lines past index 9 are
            // reachable only through {setting-lore}.
            for (int i = 0; i < 10; i++) {
                String line = "";
                if(i < setting.getDescription().length)
                    line = setting.getDescription()[i];
                settingPlaceholders.add("{setting-lore-" + i + "}", line);
            }
            settingPlaceholders.add("{setting-lore}", StringUtils.join(setting.getDescription(), "\n"));

            MenuClick onClick = clickType -> {
                // Ignores the click while getLastTicked for the shared delay key is 500 or less.
                // Otherwise it records the click before toggling, so a quick second click is
                // dropped.
                if (member.getLastTicked(SettingsCommand.DELAY_IDENTIFIER) <= 500) return;
                member.setLastTicked(SettingsCommand.DELAY_IDENTIFIER);

                boolean newValue = !member.getSetting(setting);
                member.setSetting(setting, newValue);
                // Re-running openMenu rebuilds every item with fresh placeholders, which is how
                // the new status becomes visible.
                openMenu(member);
                member.updateInventory();

                // Update statistics
                SettingsStatistics.toggleSetting(setting, newValue);
            };

            CustomItem<SettingMember> item = items.get(setting.getInternalName());
            ItemBuilder itemBuilder = getIcon(settingPlaceholders, item.getItem());

            // The same rendered item and click handler go into every slot configured for this
            // setting.
            for (Integer slot : item.getSlots()) {
                menu.addMenuClick(itemBuilder.toItemStack(), onClick, slot);
            }

            // The optional state-specific item is looked up under the internal name plus
            // ".enabled" or ".disabled". Only the one matching the current value is added, after
            // the base item, and it shares the same toggle handler.
            if (status && items.containsKey(setting.getInternalName() + ".enabled")) {
                CustomItem<SettingMember> item1 = items.get(setting.getInternalName() + ".enabled");
                ItemBuilder itemBuilder1 = getIcon(settingPlaceholders, item1.getItem());

                for (Integer slot : item1.getSlots()) {
                    menu.addMenuClick(itemBuilder1.toItemStack(), onClick, slot);
                }
            }
            if (!status && items.containsKey(setting.getInternalName() + ".disabled")) {
                CustomItem<SettingMember> item1 = items.get(setting.getInternalName() + ".disabled");
                ItemBuilder itemBuilder1 = getIcon(settingPlaceholders, item1.getItem());
                for (Integer slot : item1.getSlots()) {
                    menu.addMenuClick(itemBuilder1.toItemStack(), onClick, slot);
                }
            }

        }

        menu.openMenu(member);
    }



    /**
     * Adds no placeholders of its own. The viewer entries are added separately in openMenu.
     */
    @Override
    public void registerPlaceholders(SettingMember o, PlaceholderBuilder placeholderBuilder) {

    }
}
