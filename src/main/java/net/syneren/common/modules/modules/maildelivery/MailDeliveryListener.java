/*
 * Sends chat notices about deliveries through the module's message settings. When a
 * MemberMailDeliveryEvent fires, the target member gets an incoming notice naming the sender, plus
 * the special message if one is set. When a player joins, a delayed task looks the member up and,
 * if they have any unclaimed deliveries, sends a single "delivery-joined" notice.
 */
package net.syneren.common.modules.modules.maildelivery;

import java.util.List;

import lombok.AllArgsConstructor;

import net.syneren.common.Core;
import net.syneren.common.events.MemberMailDeliveryEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.PlaceholderBuilder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

@AllArgsConstructor
public class MailDeliveryListener implements Listener {

    private final MailDeliveryModule module;

    @EventHandler
    public void onDeliverySent(MemberMailDeliveryEvent e) {
        final Member member = Members.getMember(e.getTarget());
        if (member == null) {
            return;
        }

        // Deliveries flagged not to send a message produce no notice at all.
        if (!e.getDelivery().isSendMessage()) {
            return;
        }

        // Null and empty both fall through to the plain notice; saved deliveries store "" when
        // there was no message.
        if (e.getDelivery().getSpecialMessage() != null && !e.getDelivery().getSpecialMessage().isEmpty()) {
            module.getSettings().sendMessage(member, "delivery-incoming-special", new PlaceholderBuilder()
                    .append("{sender}", e.getDelivery().getFrom())
                    .append("{message}", e.getDelivery().getSpecialMessage()));
        } else {
            module.getSettings().sendMessage(member, "delivery-incoming", new PlaceholderBuilder()
                    .append("{sender}", e.getDelivery().getFrom()));
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // The member lookup happens inside the task after the delay of 100, so if no member is
        // found then, nothing is sent.
        Core.getScheduler().runTaskLater(() -> {
            final Member member = Members.getMember(e.getPlayer());
            if (member == null) {
                return;
            }

            final List<MailDelivery> unclaimedDeliveries = module.getUnclaimedDeliveries(member);
            // A null or empty list means no notice.
            if (unclaimedDeliveries != null && !unclaimedDeliveries.isEmpty()) {
                module.getSettings().sendMessage(e.getPlayer(), "delivery-joined");
                return;
            }
        }, 100L);
    }
}
