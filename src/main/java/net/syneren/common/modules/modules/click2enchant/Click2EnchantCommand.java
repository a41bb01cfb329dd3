/*
 * Registers the adminclick2enchant command for this module and asks the base class to add its
 * reload and debug handling.
 */
package net.syneren.common.modules.modules.click2enchant;

import net.syneren.common.modules.core.ModuleCommand;

public class Click2EnchantCommand extends ModuleCommand {

    public Click2EnchantCommand(Click2Enchant module) {
        super("adminclick2enchant", module);
        registerReloadCommand();
        registerDebugCommand();
    }

}
