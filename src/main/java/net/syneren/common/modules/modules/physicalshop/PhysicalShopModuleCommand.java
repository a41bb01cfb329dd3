/*
 * Registers the "adminphysicalshop" command with a reload subcommand and a "list" subcommand.
 * "list" messages each loaded shop's open command, reading module.getShops() at run time so it
 * reflects the latest load.
 */
package net.syneren.common.modules.modules.physicalshop;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.physicalshop.model.PhysicalShop;

public class PhysicalShopModuleCommand extends ModuleCommand {

    public PhysicalShopModuleCommand(PhysicalShopModule module) {
        super("adminphysicalshop", module);

        registerReloadCommand();

        registerCommand(new SubCommand("list", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                sender.msg("&e&l&nList of Physical Item shops");

                for (PhysicalShop shop : module.getShops()) {
                    sender.msg("&7- &f" + shop.getOpenCommand());
                }
            }
        });
    }
}
