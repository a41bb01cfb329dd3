/*
 * Admin "set" subcommand that needs a player and an amount, with an optional type. It hands a
 * prepared queue record for the target to the module database's queue and reports the outcome.
 * Argument parsing and record building happen in the parent class before handle is called.
 */
package net.syneren.common.modules.modules.globalcurrency.commands;

import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;

public class SetCommand extends AbstractSubCommand {

    private final GlobalCurrencyModule module;

    public SetCommand(GlobalCurrencyModule module, AdminGlobalCurrencyCommand base) {
        super("set", base, module);
        setMinArgs(2);
        setUsage("<player> <amount> [type]");
        this.module = module;
    }

    @Override
    public void handle(Sender sender, long amount, GlobalMember target, GlobalCurrencyQueueResult record, String createdBy, String[] args) {
        module.log("Start setting " + args[0] + " " + amount + " " + record.getType().getName() + ".");
        boolean success = module.getDatabase().addToQueue(target, record, createdBy);
        if (success) {
            log(sender, "Successfully set " + args[0] + " " + amount + " " + record.getType().getName() + " . (Queue)");
        } else {
            log(sender, "Failed to set " + target.getName() + " " + amount + " " + record.getType().getName() + ".");
        }
    }
}
