/*
 * Admin command "admindropconfirm", with three shorter aliases, that exposes the module's reload
 * subcommand so confirm-items can be re-read without a restart.
 */
package net.syneren.common.modules.modules.dropconfirm;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleCommand;

public class DropConfirmAdminCommand extends ModuleCommand {

    public DropConfirmAdminCommand(DropConfirmModule module) {
        super("admindropconfirm", module);

        setAliases(Arrays.asList("dropconfirmadmin", "dcadmin", "dropcadmin"));
        registerReloadCommand();
    }
}
