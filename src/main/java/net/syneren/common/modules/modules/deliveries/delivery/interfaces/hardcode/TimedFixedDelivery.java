/*
 * Base for deliveries tied to calendar periods. Availability comes from the time check in
 * ITimeFixedDelivery, given the member and the delivery. Claimability first requires that check to
 * pass. It then applies a millisecond cooldown when one is set, otherwise a once-per-period rule
 * for DAILY, WEEKLY, MONTHLY and YEARLY. Any other time type allows one claim ever.
 */
package net.syneren.common.modules.modules.deliveries.delivery.interfaces.hardcode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.DeliveryType;
import net.syneren.common.modules.modules.deliveries.delivery.TimeType;
import net.syneren.common.modules.modules.deliveries.delivery.interfaces.ITimeFixedDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.PlaceholderBuilder;

public abstract class TimedFixedDelivery extends Delivery implements ITimeFixedDelivery {

    @Override
    public DeliveryType getDeliveryType() {
        return DeliveryType.TIMED_FIXED;
    }

    @Override
    public PlaceholderBuilder getPlaceholders(DeliveriesModule module, DeliveryMember member) {
        PlaceholderBuilder builder = super.getPlaceholders(module, member);
        return getSubPlaceholders(module, member, this, builder);
    }

    @Override
    public boolean isAvailable(DeliveryMember member, Delivery delivery) {
        return isTimeAvailable(member, delivery);
    }

    @Override
    public boolean isClaimable(DeliveryMember member) {
        // Passes itself as the delivery for the same time check that isAvailable performs.
        if(!isTimeAvailable(member, this)){
            return false;
        }
        boolean hasCooldown = getCooldown() > 0;
        if(hasCooldown){
            long then = member.getLastClaim(this);
            // Zero or less means the member has never claimed this delivery.
            if(then <= 0){
                return true;
            }

            long cooldown = getCooldown();
            long now = System.currentTimeMillis();
            // Example: last claim at 5,000 with cooldown 1,000 is claimable again from 6,000 on.
            return now >= then + cooldown;
        }else if(getTimeType() == TimeType.DAILY || getTimeType() == TimeType.WEEKLY || getTimeType() == TimeType.MONTHLY || getTimeType() == TimeType.YEARLY){
            if(member.getLastClaim(this) <= 0){
                return true;
            }

            LocalDate nowDate = LocalDate.now();
            // Both dates use the system default time zone, so today and the claim day are compared
            // on the same calendar.
            LocalDate then = Instant.ofEpochMilli(member.getLastClaim(this)).atZone(ZoneId.systemDefault()).toLocalDate();
            switch (getTimeType()){
                case DAILY:
                    // Example: a last claim on day 45 and today on day 46 gives true; a second
                    // claim on day 46 gives false.
                    return nowDate.getDayOfYear() != then.getDayOfYear();
                case WEEKLY:
                    // Same check as DAILY; the week itself was already checked by isTimeAvailable
                    // above, so a weekly delivery can be claimed once per calendar week.
                    return nowDate.getDayOfYear() != then.getDayOfYear();
                case MONTHLY:
                    // Both the year and the month are compared, so a monthly delivery can be
                    // claimed once per calendar month.
                    return nowDate.getYear() != then.getYear() || nowDate.getMonth().getValue() != then.getMonth().getValue();
                // One claim per calendar year.
                case YEARLY:
                    return nowDate.getYear() != then.getYear();
            }
            // Reached only if the switch matches none of the four listed cases, since the switch
            // has no default.
            return false;
        }else {
            // Other time types without a cooldown can be claimed only once per member.
            return !member.didClaimOnce(this);
        }
    }

}
