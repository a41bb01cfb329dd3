/*
 * Adds a fixed availability window to scheduled deliveries and fills menu placeholders from it.
 * isTimeAvailable checks the window, and onCooldown checks the delivery's cooldown against the
 * member's last claim. getNextPickup and getSubPlaceholders combine both with the delivery's own
 * claim checks to choose status texts and times.
 */
package net.syneren.common.modules.modules.deliveries.delivery.interfaces;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.interfaces.hardcode.ScheduledDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.time.DurationFormatter;

/*
Scheduled Delivery Interface can be used on custom deliveries in the scheduled delivery type
 */
public interface IScheduledDelivery {

    // the time this delivery becomes available
    long getAvailableFrom();

    // the time this delivery becomes unavailable
    long getAvailableUntil();

    default boolean isTimeAvailable(){
        // A zero or negative bound disables the window entirely; both bounds are exclusive, so a
        // request exactly at availableFrom is refused.
        if(getAvailableFrom() <= 0 || getAvailableUntil() <= 0) return false;
        long now = System.currentTimeMillis();
        return now > getAvailableFrom() && now < getAvailableUntil();
    }

    /**
     * Returns epoch milliseconds or 0. With a cooldown it returns cooldownEnd, which stays 0 when
     * the member is not cooling down: a last claim at 1000, a cooldown of 5000 and availableUntil
     * at 100000 give 6000. When cooldownEnd is at or past availableUntil, or there is no cooldown,
     * it returns now for a member who never claimed and 0 otherwise.
     */
    default long getNextPickup(DeliveryMember member, Delivery delivery){
        long cooldownEnd = 0;
        if(onCooldown(member, delivery)){
            cooldownEnd = member.getLastClaim(delivery) + delivery.getCooldown();
        }
        boolean hasCooldown = delivery.getCooldown() > 0;
        if(hasCooldown && cooldownEnd < getAvailableUntil()) return cooldownEnd;
        return !member.didClaimOnce(delivery) ? System.currentTimeMillis() : 0;
    }

    default PlaceholderBuilder getSubPlaceholders(DeliveriesModule module, DeliveryMember member, ScheduledDelivery delivery, PlaceholderBuilder parent){
        // Ready needs an open window, no cooldown and a passing canClaim; otherwise an available
        // delivery shows not ready while cooling down, one-time with no cooldown and ready in all
        // other cases, and an unavailable delivery shows not ready.
        parent.add("{status}", isTimeAvailable() && !onCooldown(member, delivery) && delivery.canClaim(member) ? module.getSettings().getStatusReady() :
                (delivery.isAvailable(member, delivery) ? (onCooldown(member, delivery) ? module.getSettings().getStatusNotReady() : (delivery.getCooldown() <= 0 ? module.getSettings().getStatusOneTime() : module.getSettings().getStatusReady())) : module.getSettings().getStatusNotReady()));
        parent.add("{available_until}", DurationFormatter.LONG.formatDateDiffMillis(getAvailableUntil()));
        parent.add("{available_from}", DurationFormatter.LONG.formatDateDiffMillis(getAvailableFrom()));
        // The dates are formatted in the JVM default time zone as month-day-year with 24-hour
        // time.
        parent.add("{available_from_date}", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(getAvailableFrom())));
        parent.add("{available_untill_date}", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(getAvailableUntil())));
        parent.add("{next_claim}", DurationFormatter.LONG.formatDateDiffMillis(getNextPickup(member, delivery)));
        // Unlike the status, the claim text does not check the window.
        parent.add("{claim}", !onCooldown(member, delivery) && delivery.canClaim(member) ? module.getSettings().getClaimReady() :
                (delivery.isAvailable(member, delivery) ? (onCooldown(member, delivery) ? module.getSettings().getClaimNotReady() : (delivery.getCooldown() <= 0 ? module.getSettings().getClaimOneTime() : module.getSettings().getClaimReady())) : module.getSettings().getClaimNotReady()));
        return parent;
    }

    default boolean onCooldown(DeliveryMember member, Delivery delivery){
        boolean hasCooldown = delivery.getCooldown() > 0;
        if(hasCooldown){
            long then = member.getLastClaim(delivery);
            // A member who never claimed is not on cooldown, so the first claim passes this check.
            if(then <= 0) return false;
            long cooldown = delivery.getCooldown();
            long now = System.currentTimeMillis();
            return now < then + cooldown;
        }
        return false;
    }

}
