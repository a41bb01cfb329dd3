/*
 * Registers the admin command genbuckets, with the aliases genbucket and genbucketadmin and the
 * permission genbuckets.admin. It attaches the shared reload, list and give-item subcommands, each
 * bound to this module and this command.
 */
package net.syneren.common.modules.modules.genbuckets.commands;

import java.util.Arrays;

import net.syneren.common.commands.subcommands.GiveItemSubCommand;
import net.syneren.common.commands.subcommands.ListSubCommand;
import net.syneren.common.commands.subcommands.ReloadSubCommand;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.genbuckets.GenBucketsModule;

public class GenBucketCommand extends ModuleCommand {

    public GenBucketCommand(final GenBucketsModule module) {
        super("genbuckets", module);
        this.setPermission("genbuckets.admin");
        this.setAliases(Arrays.asList("genbucket", "genbucketadmin"));

        this.registerCommand(new ReloadSubCommand(this, module));
        this.registerCommand(new ListSubCommand(this, module));
        this.registerCommand(new GiveItemSubCommand(this, module));


    }

}
