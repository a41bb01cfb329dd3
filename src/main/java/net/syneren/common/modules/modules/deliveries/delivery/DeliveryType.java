/*
 * Decides for each delivery kind whether a member may claim now; the scheduled and fixed-time
 * kinds defer to the delivery itself.
 */
package net.syneren.common.modules.modules.deliveries.delivery;

import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;

// the type of delivery
public enum DeliveryType {
    INVALID, TIMED, TIMED_FIXED, SCHEDULED, ONE_TIME;

    public boolean canClaim(DeliveryMember member, Delivery delivery){
        if(this == DeliveryType.INVALID) return false;
        switch(this){
            case ONE_TIME:
                return !member.didClaimOnce(delivery);
            case TIMED:
                // never claimed before, so claimable
                long then = member.getLastClaim(delivery);
                if(then <= 0) return true;
                long cooldown = delivery.getCooldown();
                long now = System.currentTimeMillis();
                // Claimable once the full cooldown has passed: a last claim at 1000 with a
                // cooldown of 500 allows a claim from 1500 on.
                return now >= then + cooldown;
            case SCHEDULED:
            case TIMED_FIXED:
                return delivery.isClaimable(member);
        }
        return false;
    }
}
