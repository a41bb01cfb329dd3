/*
 * Registers the "adminstaffmode" command for the module, together with a reload subcommand from
 * the base command class.
 */
package net.syneren.common.modules.modules.staffmode;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminStaffmode extends ModuleCommand<Member> {

    public AdminStaffmode(Module module) {
        super("adminstaffmode", module);
        registerReloadCommand();
    }
}
