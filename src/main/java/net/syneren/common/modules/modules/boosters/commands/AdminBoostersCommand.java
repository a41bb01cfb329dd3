/*
 * Builds the admin command for the boosters module, bound to the given manager, and registers the
 * shared debug and reload sub-commands in its constructor; it adds no handling of its own.
 */
package net.syneren.common.modules.modules.boosters.commands;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.BoostersManager;

public class AdminBoostersCommand extends ModuleCommand<BoosterMember> {

    public AdminBoostersCommand(BoostersManager module) {
        super("adminboosters", module);
        setAliases(Arrays.asList("adminbooster", "adminboosters"));

        registerDebugCommand();
        registerReloadCommand();
    }

}
