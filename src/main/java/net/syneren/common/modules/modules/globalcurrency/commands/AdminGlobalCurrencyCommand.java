/*
 * Builds the admin command tree: the debug and reload subcommands, plus give, take, set, info and
 * history. Each of the last five receives the module and this command.
 */
package net.syneren.common.modules.modules.globalcurrency.commands;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;

public class AdminGlobalCurrencyCommand extends ModuleCommand<Member> {

    public AdminGlobalCurrencyCommand(GlobalCurrencyModule module) {
        super("adminglobalcurrency", module);
        registerDebugCommand();
        registerReloadCommand();
        registerCommand(new GiveCommand(module, this));
        registerCommand(new TakeCommand(module, this));
        registerCommand(new SetCommand(module, this));
        registerCommand(new InfoCommand(module, this));
        registerCommand(new HistoryCommand(module, this));
    }
}
