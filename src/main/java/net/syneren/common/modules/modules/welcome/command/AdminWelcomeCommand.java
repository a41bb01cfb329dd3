/*
 * Declares the adminwelcome command for the welcome module and attaches its reload subcommand
 * through registerReloadCommand.
 */
package net.syneren.common.modules.modules.welcome.command;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.welcome.WelcomeModule;

public class AdminWelcomeCommand extends ModuleCommand<Member> {

    public AdminWelcomeCommand(final WelcomeModule module) {
        super("adminwelcome", module);
        registerReloadCommand();
    }
}
