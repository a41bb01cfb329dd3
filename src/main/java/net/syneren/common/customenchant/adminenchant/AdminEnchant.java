/*
 * Builds the "adminenchant" command, alias "ae", from seven subcommands, each handed this executor
 * as its PermissionBase; getBasePermission supplies the "adminenchant." prefix for that base.
 */
package net.syneren.common.customenchant.adminenchant;

import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.customenchant.EnchantMember;

public class AdminEnchant extends AbstractSubCommandExecutor<EnchantMember, SubCommand<EnchantMember>> {

    public AdminEnchant() {
        super("adminenchant");
        setHeaderName("Admin Enchant");
        addAliases("ae");
        // All seven subcommands are registered in a single call, so dropping one here removes it
        // from the command.
        registerCommand(
                new Give(this),
                new GiveDust(this),
                new Enchant(this),
                new GiveScroll(this),
                new GiveTier(this),
                new List(this),
                new Info(this)
        );
    }

    @Override
    public String getBasePermission() {
        return "adminenchant.";
    }
}
