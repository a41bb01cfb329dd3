/*
 * Admin command named "adminphysicalkeys" bound to the physical keys module; its constructor only
 * calls the inherited registerReloadCommand.
 */
package net.syneren.common.modules.modules.physicalkeys;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminPhysicalKeysCommand extends ModuleCommand<Member> {

    public AdminPhysicalKeysCommand(PhysicalKeysModule module) {
        super("adminphysicalkeys", module);
        registerReloadCommand();
    }
}
