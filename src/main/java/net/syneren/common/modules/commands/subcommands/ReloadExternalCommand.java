/*
 * Reloads external modules in order. It disables each one, removes them from the module list,
 * clears the manager's external modules, loads their classes again and registers them. It then
 * reports how many external modules the list now holds.
 */
package net.syneren.common.modules.commands.subcommands;

import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.types.ModuleType;

public class ReloadExternalCommand extends SubCommand {

    public ReloadExternalCommand(PermissionBase base) {
        super("reloadexternal", base);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {

        Core.getModuleManager().getModuleList().stream().filter(m -> m.getType() == ModuleType.EXTERNAL).forEach(module -> module.handleDisable(true));

        // Disabling happens first, while the modules are still listed. Removing them next means
        // the count sent at the end covers only the modules listed after
        // registerAllExternalModules runs.
        Core.getModuleManager().getModuleList().removeIf(m -> m.getType() == ModuleType.EXTERNAL);

        Core.getModuleManager().setExternalModules(null);

        Core.getModuleManager().loadAllExternalModulesClasses();

        Core.getModuleManager().registerAllExternalModules();

        List<Module> modules = Core.getModuleManager().getModuleList().stream().filter(m -> m.getType() == ModuleType.EXTERNAL).collect(Collectors.toList());

        sender.msg("&a&l[!]&a Loaded " + modules.size() + " external modules...");

    }

}
