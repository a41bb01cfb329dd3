package net.syneren.common.modules.modules.maildelivery.commands;

import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryModule;

/**
 * Admin command for the mail delivery module; it carries the shared reload subcommand.
 */
public class MailDeliveryModuleCommand extends ModuleCommand {

    public MailDeliveryModuleCommand(MailDeliveryModule module) {
        // Label "adminmaildelivery"; reload is the only subcommand registered here.
        super("adminmaildelivery", module);
        registerReloadCommand();
    }
}
