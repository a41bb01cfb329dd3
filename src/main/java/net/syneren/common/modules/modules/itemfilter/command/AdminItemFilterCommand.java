/*
 * Registers the admin command "adminitemfilter", with the alias "adminitf", for the item filter
 * module, and adds a reload subcommand through the base class.
 */
package net.syneren.common.modules.modules.itemfilter.command;

import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;

public class AdminItemFilterCommand extends ModuleCommand {


    public AdminItemFilterCommand(ItemFilterModule module) {
        super("adminitemfilter", module);

        addAliases("adminitf");


        registerReloadCommand();
    }

}
