/*
 * Adds an admin command with a reload subcommand and a "list" subcommand that prints every setting
 * registered in the SettingsManager, showing its display name, internal name and default value.
 */
package net.syneren.common.member.settings.commands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingsManager;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminSettings extends ModuleCommand {

    public AdminSettings(SettingsManager module) {
        super("adminsettings", module);
        registerReloadCommand();
        registerCommand(new SubCommand("list", this) {
            @Override
            public void onCommand(Sender s, String label, String[] args) {
                s.msg("&e&lAll Settings");
                // Lists all settings from the manager, whatever their permission, because this
                // view is for admins rather than for the viewer's own menu.
                for (Setting setting : module.getSettings()) {
                    s.msg(" &f- &e" + setting.getName() + " &7(" + setting.getInternalName() + ") (Default : " + setting.getDefaultValue() + ")");
                }
            }
        });
    }

}
