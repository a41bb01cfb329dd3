/*
 * Registers the admin subcommands of the "adminitemshop" command for the item shop module: debug,
 * reload, reset, save and load. The save, load and reset subcommands all act on the module's shop
 * type data through the module passed in. Save sends no reply to the sender, while reset confirms
 * with a message.
 */
package net.syneren.common.modules.modules.itemshopltd.commands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.itemshopltd.ItemShopLTDModule;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopTypeData;

public class ItemShopAdminCommand extends ModuleCommand {

    private final ItemShopLTDModule module;

    public ItemShopAdminCommand(final ItemShopLTDModule module) {
        super("adminitemshop", module);
        this.module = module;

        registerDebugCommand();
        registerReloadCommand();
        this.registerCommand(new ResetCommand(this));
        this.registerCommand(new SubCommand("save", this) {
            @Override
            public void onCommand(final Sender sender, final String label, final String[] args) {
                module.saveData();
            }
        });
        this.registerCommand(new SubCommand("load", this) {
            @Override
            public void onCommand(final Sender sender, final String label, final String[] args) {
                // Each type's active items are emptied before loadData runs, so loading starts
                // from empty active lists.
                for (final ItemShopTypeData data : module.getTypeData()) {
                    data.getActiveItems().clear();
                }
                module.loadData();
            }
        });
    }

    /**
     * This is an inner, non-static class, so it can read the outer command's module field.
     */
    public class ResetCommand extends SubCommand {

        public ResetCommand(final PermissionBase base) {
            super("reset", base);
        }

        @Override
        public void onCommand(final Sender sender, final String label, final String[] args) {
            for (final ItemShopTypeData data : module.getTypeData()) {
                // Each type's active items are reset by its own data object; no reload or save
                // follows.
                data.resetActiveItems();
            }
            sender.msg("&a&l(!)&f Reset all active items.");
        }

    }

}
