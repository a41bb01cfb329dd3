/*
 * Admin command admindeliveries with three subcommands: the shared list subcommand, resettime, and
 * the standard reload. resettime checks its arguments, then resolves the target member and then
 * the delivery, and clears that member's last claim time so the delivery shows as ready again.
 */
package net.syneren.common.modules.modules.deliveries.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.subcommands.ListSubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.Lang;

public class DeliveriesModuleCommand extends ModuleCommand {

    public DeliveriesModuleCommand(DeliveriesModule module) {
        super("admindeliveries", module);

        registerCommand(new ListSubCommand(this, module));
        registerCommand(new SubCommand("resettime", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Exactly two arguments are expected, the player and then the delivery name;
                // anything else prints the usage line and stops.
                if (args.length != 2) {
                    sender.msg("&c&l(!)&c Use /admindeliveries resettime <player> <delivery>");
                    return;
                }

                // A null member from the name lookup is reported as the player not being online.
                DeliveryMember target = Members.getMember(args[0], DeliveryMember.class);
                if (target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                Delivery delivery = module.getDelivery(args[1]);
                if (delivery == null) {
                    sender.msg("&c&l(!)&c Invalid delivery. Try /admindeliveries list");
                    return;
                }
                // Only the last claim is cleared, so the delivery is ready again and its history stays.
                if (target.getClaimData(delivery) != null) target.getClaimData(delivery).setLastClaim(0L);
                // This message is sent even when the target has no claim data for the delivery, in
                // which case nothing changed.
                sender.msg("&a&l(!)&a Reset the time of " + args[1] + " for " + target.getName() + ".");
            }
        });
        registerReloadCommand();
    }
}
