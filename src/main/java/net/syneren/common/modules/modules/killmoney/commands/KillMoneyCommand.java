/*
 * Registers the admin command "adminkillmoney", gated by the "killmoney.admin" permission, with a
 * reload subcommand set up by registerReloadCommand.
 */
package net.syneren.common.modules.modules.killmoney.commands;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.killmoney.KillMoneyModule;

public class KillMoneyCommand extends ModuleCommand<Member> {
    public KillMoneyCommand(KillMoneyModule module) {
        super("adminkillmoney", module);
        setPermission("killmoney.admin");
        registerReloadCommand();
    }
}
