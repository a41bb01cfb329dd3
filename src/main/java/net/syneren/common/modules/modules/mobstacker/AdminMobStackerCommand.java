/*
 * Admin command named adminmobstacker, bound to the given module; its setup here only calls
 * registerReloadCommand.
 */
package net.syneren.common.modules.modules.mobstacker;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminMobStackerCommand extends ModuleCommand<Member> {
    public AdminMobStackerCommand(Module module) {
        super("adminmobstacker", module);
        registerReloadCommand();
    }
}
