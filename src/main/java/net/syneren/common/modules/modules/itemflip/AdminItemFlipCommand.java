/*
 * Defines the "adminitemflip" command for the item flip module, adding only the base class's
 * reload subcommand.
 */
package net.syneren.common.modules.modules.itemflip;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminItemFlipCommand extends ModuleCommand<Member> {
    public AdminItemFlipCommand(ItemFlipModule module) {
        super("adminitemflip", module);
        registerReloadCommand();
    }
}
