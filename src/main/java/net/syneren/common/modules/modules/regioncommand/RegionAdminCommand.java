/*
 * Defines the region-command admin command under several aliases; its only registered subcommand
 * reloads this module.
 */
package net.syneren.common.modules.modules.regioncommand;

import java.util.Arrays;

import net.syneren.common.commands.subcommands.ReloadSubCommand;
import net.syneren.common.modules.core.ModuleCommand;

public class RegionAdminCommand extends ModuleCommand {

    public RegionAdminCommand(RegionCommandModule module) {
        super("adminregioncommand", module);

        registerCommand(new ReloadSubCommand(this, module));

        setAliases(Arrays.asList("regioncommandadmin", "adminrgcmd", "adminregioncmd", "regioncmdadmin"));
    }
}
