/*
 * Admin command named admingambling for the gambling module; its constructor only calls the
 * inherited registerReloadCommand and adds nothing else.
 */
package net.syneren.common.modules.modules.gambling;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminGamblingCommand extends ModuleCommand<Member> {

    public AdminGamblingCommand(Module module) {
        super("admingambling", module);
        registerReloadCommand();
    }
}
