/*
 * Registers the "adminkitmenu" admin command, with aliases "kitmenuadmin" and "adminkitm" and a
 * reload subcommand.
 */
package net.syneren.common.modules.modules.kitmenu;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleCommand;

public class KitMenuModuleCommand extends ModuleCommand {
    public KitMenuModuleCommand(KitMenuModule module) {
        super("adminkitmenu", module);
        setAliases(Arrays.asList("kitmenuadmin", "adminkitm"));
        registerReloadCommand();
    }
}
