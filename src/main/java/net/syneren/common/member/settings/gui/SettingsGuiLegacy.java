/*
 * Shows a fixed-layout settings menu in which each permitted setting becomes one item, placed in
 * the next empty slot. The update handler rebuilds all items, and a click toggles the setting and
 * calls update() to redraw with the new state.
 */
package net.syneren.common.member.settings.gui;

import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.member.settings.SettingsManager;
import net.syneren.common.member.settings.SettingsStatistics;
import net.syneren.common.member.settings.commands.SettingsCommand;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

public class SettingsGuiLegacy extends SynerenMenu<SettingMember> {

    public SettingsGuiLegacy(String name, int lines, SettingsManager settingManager, SettingMember member) {
        super(name, lines);
        // Item creation lives in the update handler so that update() can regenerate the items
        // after each toggle. Slot order follows the manager's setting order.
        setUpdateHandler(() -> {
            for (Setting setting : settingManager.getSettings()) {
                if (!setting.hasPermission(member)) continue;
                // The item is built in the disabled style first and replaced wholesale by the
                // enabled style when the member's value is true. The two styles differ only in the
                // name colour and the state line.
                ItemBuilder builder = new ItemBuilder(setting.getMaterial())
                        .setName("&e&l* &fSetting: &c&l" + setting.getName())
                        .addLoreLine("")
                        .addLoreLines(setting.getDescription())
                        .addLoreLines("",
                                " &8▪ &7Current state: &c✖ &fDisabled",
                                "",
                                "&a&lClick &7to toggle this setting");
                if (member.getSetting(setting)) {
                    builder = new ItemBuilder(setting.getMaterial())
                            .setName("&e&l* &fSetting: &a&l" + setting.getName())
                            .addLoreLine("")
                            .addLoreLines(setting.getDescription())
                            .addLoreLines("",
                                    " &8▪ &7Current state: &a✔ &fEnabled",
                                    "",
                                    "&a&lClick &7to toggle this setting");
                }
                builder.hideAttributes();
                addMenuClick(builder.toItemStack(), type -> {
                    // Throttles clicks with the same 500 threshold and shared delay key as the
                    // custom menu.
                    if (member.getLastTicked(SettingsCommand.DELAY_IDENTIFIER) <= 500) return;
                    member.setLastTicked(SettingsCommand.DELAY_IDENTIFIER);

                    boolean newValue = !member.getSetting(setting);
                    member.setSetting(setting, newValue);
                    update();
                    member.updateInventory();

                    // Update statistics
                    SettingsStatistics.toggleSetting(setting, newValue);
                }, firstEmpty(slots));
            }
        });
    }

}
