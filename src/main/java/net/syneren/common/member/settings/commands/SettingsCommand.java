/*
 * Opens the player's settings menu. The plugin config chooses between a configurable custom GUI
 * and a legacy grid whose row count grows with the number of settings.
 */
package net.syneren.common.member.settings.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.member.settings.SettingsManager;
import net.syneren.common.member.settings.gui.SettingsGuiCustom;
import net.syneren.common.member.settings.gui.SettingsGuiLegacy;

public class SettingsCommand extends Command<SettingMember> {

    /**
     * Key used by both menus to throttle repeated clicks through the member's getLastTicked and
     * setLastTicked.
     */
    public static final String DELAY_IDENTIFIER = "SETTINGS_CLICK_DELAY";
    private final SettingsManager settingManager;
    /**
     * Static instance assigned outside this class. If it is null while the custom menu is enabled,
     * the command opens nothing.
     */
    public static SettingsGuiCustom CUSTOM_GUI;

    public SettingsCommand(SettingsManager settingsManager) {
        super("settings");
        this.settingManager = settingsManager;
        setAliases(Arrays.asList("options", "setting"));
    }

    @Override
    public void onPlayerCommand(SettingMember p, String label, String[] args) {
        // When custom-menu.enabled is true, the command returns here and never falls through to
        // the legacy grid.
        if (settingManager.getConfig().getBoolean("custom-menu.enabled", false)) {
            if(CUSTOM_GUI != null) {
                CUSTOM_GUI.openMenu(p);
            }
            return;
        }

        // Rows start at 3 and gain one for each threshold passed, up to 6. For example, 10
        // settings give 4 rows and 22 give 6.
        int settingSize = settingManager.getSettings().size();
        int lines = 3;
        if (settingSize > 7) lines++;
        if (settingSize > 14) lines++;
        if (settingSize > 21) lines++;

        new SettingsGuiLegacy(settingManager.getTitle(), lines, settingManager, p).openMenu(p);
    }

}
