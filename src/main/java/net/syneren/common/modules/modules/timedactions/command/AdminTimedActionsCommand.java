/*
 * An admin command bound to the timed-actions module; its constructor adds the reload subcommand
 * that the ModuleCommand base class provides.
 */
package net.syneren.common.modules.modules.timedactions.command;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.timedactions.TimedActionsModule;

public class AdminTimedActionsCommand extends ModuleCommand<Member> {

    public AdminTimedActionsCommand(TimedActionsModule module) {
        super("admintimedactions", module);

        registerReloadCommand();
    }
}
