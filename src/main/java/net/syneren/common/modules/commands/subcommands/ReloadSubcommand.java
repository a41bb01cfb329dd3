package net.syneren.common.modules.commands.subcommands;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.Module;

public class ReloadSubcommand extends SubCommand {

    public ReloadSubcommand(PermissionBase base) {
        super("reload", base);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {

        if (args.length < 1) {
            sender.msg("&e&l[!]&e Usage: &f/" + label + " reload <module>");
            return;
        }

        Module module = Core.getModuleManager().getByName(args[0]);

        if (module == null) {
            sender.msg("&e&l[!]&e Could not found module " + args[0]);
            return;
        }

        // The module is disabled before its config is reloaded, so the new settings take effect
        // when it is enabled again. An override module runs whatever its config says, as at start.
        if (module.isEnabled() || module.isOverride()) {
            try {
                module.handleDisable(true);
            } catch (Exception e) {
                e.printStackTrace();
                sender.msg("&c&l[!]&c Something went wrong my disabling the module. See console.");
            }
        }

        module.reloadConfig();

        // After the reload, isEnabled reflects the new config; a module disabled there stays off.
        if (!module.isEnabled() && !module.isOverride()) {
            sender.msg("&c&l[!]&c Can not enable module because it is disabled in the config.");
            return;
        }

        // The success message is sent before handleEnable, so a failing enable still shows it.
        sender.msg("&a&l[!]&a Reloaded module...");

        module.handleEnable();

    }

}
