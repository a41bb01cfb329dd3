/*
 * Builds the adminblackmarket command, aliased blackmarketadmin, and attaches reload, additem and
 * refresh subcommands, passing this command as their permission base. refresh calls create with
 * the module on every registered black market type in list order, then confirms to the sender. It
 * ignores any arguments.
 */
package net.syneren.common.modules.modules.blackmarket.commands;

import java.util.Arrays;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.blackmarket.BlackMarketModule;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketType;

public class BlackMarketAdminCommand extends ModuleCommand {

    public BlackMarketAdminCommand(BlackMarketModule module) {
        super("adminblackmarket", module);
        setAliases(Arrays.asList("blackmarketadmin"));
        registerReloadCommand();
        registerCommand(new AddItemCommand(module, this));
        registerCommand(new SubCommand("refresh", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                for (BlackMarketType type : BlackMarketModule.getTypeList()) {
                    type.create(module);
                }
                sender.msg("Refreshed black market");
            }
        });
    }
}
