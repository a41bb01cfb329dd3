/*
 * Handles the give subcommand by placing the prepared record in the database queue for the target,
 * together with the audit string, rather than changing a balance directly. It reports success or
 * failure to the sender through the shared log helper.
 */
package net.syneren.common.modules.modules.globalcurrency.commands;

import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;

public class GiveCommand extends AbstractSubCommand {
    /**
     * Held here as well because the parent class keeps its module field private.
     */
    private final GlobalCurrencyModule module;

    public GiveCommand(GlobalCurrencyModule module, AdminGlobalCurrencyCommand base) {
        super("give", base, module);
        setMinArgs(2);
        setUsage("<player> <amount> [type] [context] [expire from now]");
        this.module = module;
    }


    @Override
    public void handle(Sender sender, long amount, GlobalMember target, GlobalCurrencyQueueResult record, String createdBy, String[] args) {
        module.log("Start giving " + args[0] + " " + amount + " " + record.getType().getName() + ".");
        // Success means only that the entry was accepted into the queue, which the "(Queue)"
        // suffix tells the sender.
        boolean success = module.getDatabase().addToQueue(target, record, createdBy);
        if (success) {
            log(sender, "Successfully given " + args[0] +
                    " " + amount + " " + record.getType().getName() +
                    ". (Queue)");
        } else {
            log(sender, "Failed to give " + target.getName() + " " + amount + " " + record.getType().getName() + ".");
        }
    }
}
