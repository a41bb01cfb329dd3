/*
 * Registers the adminserverstatistics command for this module. Its constructor attaches debug and
 * reload handling through the ModuleCommand helpers.
 */
package net.syneren.common.modules.modules.statistics;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class ServerStatisticsCommand extends ModuleCommand<Member> {

    public ServerStatisticsCommand(Module module) {
        super("adminserverstatistics", module);

        this.registerDebugCommand();
        this.registerReloadCommand();
    }
}
