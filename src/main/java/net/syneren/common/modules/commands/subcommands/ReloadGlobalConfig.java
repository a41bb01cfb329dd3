/*
 * Reloads every global config on an asynchronous task. It then schedules a follow-up through
 * runTask that reapplies the configs to each module and tells the sender that modules themselves
 * were not reloaded.
 */
package net.syneren.common.modules.commands.subcommands;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.Module;

public class ReloadGlobalConfig extends SubCommand {

    public ReloadGlobalConfig(PermissionBase base) {
        super("reloadglobalconfig", base);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // The list is fetched before the asynchronous hop. The later loop iterates that same list
        // object, so it sees whatever modules the list holds when the task runs.
        List<Module> moduleList = Core.getModuleManager().getModuleList();

        Core.getScheduler().runTaskAsynchronously(() -> {
            Core.getGlobalConfigHandler().loadAllConfigsSync();
            Core.getScheduler().runTask(() -> {
                for (Module module : moduleList)
                    Core.getModuleManager().tryToApplyGlobalConfig(module);
                sender.msg("&a&l[!]&a Reassigned all global configs to modules...");
                sender.msg("&c&l➟ &cThis did not reload the modules, only the global configs.");
            });
        });

    }

}
