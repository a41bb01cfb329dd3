/*
 * Registers the admincurrencies command for the currency module, with a reload subcommand and an
 * info subcommand. The info subcommand reports whether the module is enabled and, for each
 * currency the module holds, whether withdrawing it is allowed.
 */
package net.syneren.common.currency.core;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminCurrencyCommand extends ModuleCommand {

    public AdminCurrencyCommand(CurrencyModule module) {
        super("admincurrencies", module);
        registerReloadCommand();
        registerCommand(new SubCommand("info", this) {

            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                sender.msg("&7Enabled: " + (module.isEnabled() ? "&a&lTrue" : "&c&lFalse"));
                for (Currency<?, ?> currency : module.getCurrencies()) {
                    boolean withdraw = currency.isAllowingWithdraw();
                    sender.msg("&7" + currency.getName() + " withdrawable: " + (withdraw ? "&a&lTrue" : "&c&lFalse"));
                }
            }

        });
    }

}
