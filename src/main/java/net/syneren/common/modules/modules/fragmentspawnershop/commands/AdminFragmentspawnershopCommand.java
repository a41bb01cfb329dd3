/*
 * Registers the adminfragmentspawnershop command, which gives the module its debug and reload
 * subcommands.
 */
package net.syneren.common.modules.modules.fragmentspawnershop.commands;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminFragmentspawnershopCommand extends ModuleCommand<Member> {

    public AdminFragmentspawnershopCommand(Module module) {
        super("adminfragmentspawnershop", module);

        registerDebugCommand();
        registerReloadCommand();
    }
}
