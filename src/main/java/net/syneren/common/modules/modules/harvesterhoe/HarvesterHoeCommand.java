/*
 * Registers the adminharvesterhoe command for the harvester hoe module, with a reload subcommand
 * and give-item subcommands built from the module.
 */
package net.syneren.common.modules.modules.harvesterhoe;

import net.syneren.common.commands.subcommands.GiveItemSubCommand;
import net.syneren.common.modules.core.ModuleCommand;

public class HarvesterHoeCommand extends ModuleCommand {

    private HarvesterHoeModule module;

    public HarvesterHoeCommand(HarvesterHoeModule module) {
        super("adminharvesterhoe", module);
        this.module = module;

        registerReloadCommand();
        registerCommand(new GiveItemSubCommand(this, module));
        registerCommand(new GiveItemSubCommand(this, module));
    }

}
