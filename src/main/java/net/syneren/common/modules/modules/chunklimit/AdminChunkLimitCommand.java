/*
 * Registers the "adminchunklimit" command for the chunk limit module; its only subcommand reloads
 * the module.
 */
package net.syneren.common.modules.modules.chunklimit;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminChunkLimitCommand extends ModuleCommand<Member> {

    public AdminChunkLimitCommand(ChunkLimitModule module) {
        super("adminchunklimit", module);
        registerReloadCommand();
    }

}
