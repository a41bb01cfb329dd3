/*
 * Handles the player command deliveries, also reachable as delivery or deliverys: it looks up the
 * caller's DeliveryMember and asks the module to open the delivery menu for it.
 */
package net.syneren.common.modules.modules.deliveries.command;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;

public class DeliveriesCommand extends Command {

    private final DeliveriesModule module;

    public DeliveriesCommand(DeliveriesModule module) {
        super("deliveries");
        setAliases(Arrays.asList("delivery", "deliverys"));
        this.module = module;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        DeliveryMember deliveryMember = Members.getMember(member, DeliveryMember.class);
        // Callers without a DeliveryMember record get no menu and no message.
        if (deliveryMember == null) return;

        module.openDeliveryMenu(deliveryMember);
    }

}
