/*
 * Base for deliveries that can be claimed only inside a fixed time window. Availability is the
 * window check inherited from IScheduledDelivery. Claimability adds either a cooldown rule or a
 * once-only rule on top of that check.
 */
package net.syneren.common.modules.modules.deliveries.delivery.interfaces.hardcode;

import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.DeliveryType;
import net.syneren.common.modules.modules.deliveries.delivery.interfaces.IScheduledDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.PlaceholderBuilder;

public abstract class ScheduledDelivery extends Delivery implements IScheduledDelivery {

    @Override
    public DeliveryType getDeliveryType() {
        return DeliveryType.SCHEDULED;
    }

    @Override
    public PlaceholderBuilder getPlaceholders(DeliveriesModule module, DeliveryMember member) {
        PlaceholderBuilder builder = super.getPlaceholders(module, member);
        return getSubPlaceholders(module, member, this, builder);
    }

    @Override
    public boolean isAvailable(DeliveryMember member, Delivery delivery) {
        // Member and delivery are ignored; only the current time against the window matters.
        return isTimeAvailable();
    }

    @Override
    public boolean isClaimable(DeliveryMember member) {
        // Outside the window nothing is claimable, whatever the cooldown or claim history.
        if(!isTimeAvailable()){
            return false;
        }

        // A positive cooldown allows repeated claims spaced by that many milliseconds, since it is
        // added to a currentTimeMillis timestamp; zero or a negative value means one claim per
        // member, ever.
        boolean hasCooldown = getCooldown() > 0;
        if(hasCooldown){
            long then = member.getLastClaim(this);
            // A last-claim time of zero or less is taken as never claimed.
            if(then <= 0){
                return true;
            }

            long cooldown = getCooldown();
            long now = System.currentTimeMillis();
            // Example: last claim at 1,000,000 with cooldown 60,000 is claimable again from
            // 1,060,000 on.
            return now >= then + cooldown;
        }else {
            return !member.didClaimOnce(this);
        }
    }

}
