/*
 * Admin "take" subcommand that needs a player and an amount. It passes a prepared queue record for
 * the target to the module database's queue and reports the result. The parent class parses
 * arguments and builds the record before handle runs.
 */
package net.syneren.common.modules.modules.globalcurrency.commands;

import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;

public class TakeCommand extends AbstractSubCommand {

    private final GlobalCurrencyModule module;

    public TakeCommand(GlobalCurrencyModule module, AdminGlobalCurrencyCommand base) {
        super("take", base, module);
        setMinArgs(2);
        setUsage("<player> <amount>");
        this.module = module;
    }

    @Override
    public void handle(Sender sender, long amount, GlobalMember target, GlobalCurrencyQueueResult record, String createdBy, String[] args) {
        module.log("Start removing " + args[0] + " " + amount + " " + record.getType().getName() + ".");
        boolean success = module.getDatabase().addToQueue(target, record, createdBy);
        if (success) {
            log(sender, "Successfully removed " + args[0] + " " + amount + " " + record.getType().getName() + ". (Queue)");
        } else {
            log(sender, "Failed to remove " + target.getName() + " " + amount + " " + record.getType().getName() + ".");
        }
    }
}
