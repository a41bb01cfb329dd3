/*
 * Lists modules grouped by type, in the order common, server, default and external. Each group
 * prints its heading only when it is non-empty. Each module line shows the name, an enabled or
 * disabled status, and either a start-failure marker or the version. The module list is streamed
 * once per group, so a module whose type is none of these four never appears.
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

public class ListSubcommand extends SubCommand {

    public ListSubcommand(PermissionBase base) {
        super("list", base);
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        List<Module> globalModuleList = Core.getModuleManager().getModuleList().stream().filter(m -> m.getType() == ModuleType.COMMON).collect(Collectors.toList());

        if (globalModuleList.size() > 0) {
            sender.msg("&e&l&nCommon Modules List");
            globalModuleList.forEach(module -> display(sender, module));
        }

        List<Module> serverModuleList = Core.getModuleManager().getModuleList().stream().filter(m -> m.getType() == ModuleType.SERVER).collect(Collectors.toList());

        if (serverModuleList.size() > 0) {
            sender.msg("&e&l&nServer Modules List");
            serverModuleList.forEach(module -> display(sender, module));
        }

        List<Module> defaultModuleList = Core.getModuleManager().getModuleList().stream().filter(m -> m.getType() == ModuleType.DEFAULT).collect(Collectors.toList());

        if (defaultModuleList.size() > 0) {
            sender.msg("&e&l&nDefault Modules List");
            defaultModuleList.forEach(module -> display(sender, module));
        }

        List<Module> externalModuleList = Core.getModuleManager().getModuleList().stream().filter(m -> m.getType() == ModuleType.EXTERNAL).collect(Collectors.toList());

        if (externalModuleList.size() > 0) {
            sender.msg("&e&l&nExternal Modules List");
            externalModuleList.forEach(module -> display(sender, module));
        }
    }

    private void display(Sender sender, Module module) {

        String status = "unknown";

        String extra = "";

        // Any exception from isEnabled, isFailedToStart or getVersion is caught, so one faulty
        // module does not stop the listing. status keeps whatever it held before the throw, which
        // is unknown if isEnabled itself threw.
        try {

            status = module.isEnabled(true) ? "&aenabled" : "&cdisabled";

            extra = "";

            // A start failure wins over the version. With neither, extra stays empty and the line
            // ends with a trailing space.
            if (module.isFailedToStart())
                extra = "&c&l&nFAILED TO START";
            else if (module.getVersion() != null)
                extra = "&7(" + module.getVersion() + ")";

        } catch (Exception e) {
            e.printStackTrace();
            extra = "&c&l&nFAILED TO CHECK (SEE CONSOLE)";
        }

        sender.msg("&f- &e" + module.getName() + " " + status + " " + extra);
    }

}
