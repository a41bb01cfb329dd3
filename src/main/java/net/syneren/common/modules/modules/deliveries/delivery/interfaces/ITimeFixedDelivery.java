/*
 * Makes a delivery claimable on calendar periods chosen by a TimeType, optionally tied to one
 * month, week number or weekday. Availability goes to TimeType.isAvailable. getNextPickup predicts
 * the next claim time for display: inside an open period it gives the cooldown end or now, and
 * otherwise the start of the next period from the getNext helpers. onCooldown adds the delivery's
 * cooldown on top of the period rule, and getSubPlaceholders turns all of this into menu texts.
 */
package net.syneren.common.modules.modules.deliveries.delivery.interfaces;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Calendar;
import java.util.Locale;

import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.CalendarTime;
import net.syneren.common.modules.modules.deliveries.delivery.TimeType;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.time.DurationFormatter;

/*
Interface used for a Timed_Fixed delivery type
 */
public interface ITimeFixedDelivery {

    TimeType getTimeType();

    // only required on specific months or days, won't be used otherwise
    default CalendarTime getOptionalValue(){
        // Types that need a value must return something other than NONE, or TimeType.isAvailable
        // throws; WEEK_OF_YEAR needs one too, even though its week comes from getOptionalIntValue.
        return CalendarTime.NONE;
    }

    default int getOptionalIntValue(){
        // The week number that WEEK_OF_YEAR matches on; other types ignore it, and the default
        // targets week 1.
        return 1;
    }

    default boolean isTimeAvailable(DeliveryMember member, Delivery delivery){
        return getTimeType().isAvailable(member, delivery, getOptionalValue(), getOptionalIntValue());
    }

    /**
     * Returns epoch milliseconds. The value types check today with java.time dates, while the
     * period types compare the last claim with now through Calendar fields, both in the system
     * default zone. Once a claim is allowed, a running cooldown moves the time to lastClaim plus
     * cooldown.
     */
    default long getNextPickup(DeliveryMember member, Delivery delivery){
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        LocalDate nowDate = LocalDate.now();
        // if un-determinable, just allow claim
        if(!getTimeType().isNeedsValue() && member.getLastClaim(delivery) <= 0) return System.currentTimeMillis();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(member.getLastClaim(delivery));
        switch(getTimeType()){
            // specific month and value given
            case MONTH_OF_YEAR:
                // In the configured month the result is now or the cooldown end; outside that
                // month it is the start of the month's next occurrence.
                if(nowDate.getMonth().getValue() == getOptionalValue().getCalendarValue()){
                    if(onCooldown(member, delivery)){
                        return member.getLastClaim(delivery) + delivery.getCooldown();
                    } else {
                        return System.currentTimeMillis();
                    }
                } else {
                    // Next-date times are built from local dates and converted in the server's
                    // time zone.
                    return getNextMonth().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                // specific week and value given
            case WEEK_OF_YEAR:
                // Matching here uses the default locale's week numbering, while getNextWeek sets
                // an ISO week number.
                if(nowDate.get(WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear()) == getOptionalIntValue()){
                    if(onCooldown(member, delivery)){
                        return member.getLastClaim(delivery) + delivery.getCooldown();
                    } else {
                        return System.currentTimeMillis();
                    }
                } else {
                    return getNextWeek().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                // specific day and value given
            case DAY_OF_WEEK:
                // When today is the configured weekday the result is now or the cooldown end;
                // otherwise getNextDay jumps to that weekday's next occurrence.
                if(nowDate.getDayOfWeek().getValue() == getOptionalValue().getCalendarValue()){
                    if(onCooldown(member, delivery)){
                        return member.getLastClaim(delivery) + delivery.getCooldown();
                    } else {
                        return System.currentTimeMillis();
                    }
                } else {
                    return getNextDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                // day
            case DAILY:
                // it's a new day since you claimed it
                if(!(then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR))){
                    // Only the day of the year is compared, so the same day number in another year
                    // counts as today.
                    if(onCooldown(member, delivery)){
                        return member.getLastClaim(delivery) + delivery.getCooldown();
                    } else {
                        return System.currentTimeMillis();
                    }
                } else {
                    // Already claimed today, so the next chance is midnight tomorrow.
                    return getNextDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                // week
            case WEEKLY:
                // it's a new week since you claimed it
                if(!(then.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR))){
                    if(onCooldown(member, delivery)){
                        return member.getLastClaim(delivery) + delivery.getCooldown();
                    } else {
                        return System.currentTimeMillis();
                    }
                } else {
                    // Already claimed this week, so the next pickup is midnight on the Monday of
                    // the following week.
                    return getNextWeek().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                // month
            case MONTHLY:
                // it's a new month since you claimed it
                if(!(then.get(Calendar.MONTH) == now.get(Calendar.MONTH) && then.get(Calendar.YEAR) == now.get(Calendar.YEAR))){
                    if(onCooldown(member, delivery)){
                        return member.getLastClaim(delivery) + delivery.getCooldown();
                    } else {
                        return System.currentTimeMillis();
                    }
                } else {
                    // Already claimed in this month and year, so the next pickup is midnight on
                    // the first day of next month.
                    return getNextMonth().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                // year
            case YEARLY:
                // it's a new year since you claimed it
                if(!(then.get(Calendar.YEAR) == now.get(Calendar.YEAR))){
                    if(onCooldown(member, delivery)){
                        return member.getLastClaim(delivery) + delivery.getCooldown();
                    } else {
                        return System.currentTimeMillis();
                    }
                } else {
                    // Already claimed this year, so the next pickup is midnight on 1 January of
                    // next year.
                    return getNextYear().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }

        }
        return System.currentTimeMillis();
    }

    default LocalDateTime getNextYear(){
        LocalDate ld = LocalDate.now();
        return ld.with(TemporalAdjusters.firstDayOfNextYear()).atStartOfDay();
    }

    default LocalDateTime getNextMonth(){
        // With a configured month this returns its first... that month at today's day of month,
        // in the current year or, if already past, the next year; withMonth clamps the day, for
        // example 31 March to April gives 30 April.
        if(getOptionalValue() != CalendarTime.NONE && getTimeType().isNeedsValue()){
            LocalDate ld = LocalDate.now();
            ld = ld.withMonth(getOptionalValue().getCalendarValue());
            // Today 15 May with MARCH configured gives 15 March of this year, which is past, so
            // the result becomes 15 March of next year.
            if(ld.isBefore(LocalDate.now())) ld = ld.plusYears(1);
            return ld.atStartOfDay();
        } else {
            // MONTHLY lands here and gets midnight on the first day of next month.
            LocalDate ld = LocalDate.now();
            return ld.with(TemporalAdjusters.firstDayOfNextMonth()).atStartOfDay();
        }
    }

    default LocalDateTime getNextWeek(){
        if(getOptionalValue() != CalendarTime.NONE && getTimeType().isNeedsValue()){
            LocalDate ld = LocalDate.now();
            // Sets the ISO week of the current week-based year and steps back to its Monday; the
            // year stays the same even when that week is already over.
            ld = ld.with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, getOptionalIntValue());
            return ld.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay();
        } else {
            LocalDate ld = LocalDate.now();
            // One week ahead and then back to Monday, so a Wednesday gives the Monday of the
            // following week.
            ld = ld.plusWeeks(1);
            return ld.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay();
        }
    }

    default LocalDateTime getNextDay(){
        if(getOptionalValue() != CalendarTime.NONE && getTimeType().isNeedsValue()){
            LocalDate ld = LocalDate.now();
            // next is strictly after today: with FRIDAY configured, a Wednesday gives this week's
            // Friday and a Friday gives the Friday after it.
            ld = ld.with(TemporalAdjusters.next(DayOfWeek.of(getOptionalValue().getCalendarValue())));
            return ld.atStartOfDay();
        } else {
            LocalDate ld = LocalDate.now();
            // Without a configured value, the result is midnight tomorrow.
            ld = ld.plusDays(1);
            return ld.atStartOfDay();
        }
    }

    /**
     * True only with a positive cooldown and an earlier claim: a last claim at 10000 with a
     * cooldown of 5000 gives true up to 14999 and false from 15000.
     */
    default boolean onCooldown(DeliveryMember member, Delivery delivery){
        boolean hasCooldown = delivery.getCooldown() > 0;
        if(hasCooldown){
            long then = member.getLastClaim(delivery);
            if(then <= 0) return false;
            long cooldown = delivery.getCooldown();
            long now = System.currentTimeMillis();
            return now < then + cooldown;
        }
        return false;
    }

    default PlaceholderBuilder getSubPlaceholders(DeliveriesModule module, DeliveryMember member, Delivery delivery, PlaceholderBuilder parent){
        // Value types show the configured month or weekday name, and other types show the time
        // type's own name.
        parent.add("{time_type}", getTimeType().isNeedsValue() ? StringUtil.capitalizeFirstLetter(getOptionalValue().name()) : StringUtil.capitalizeFirstLetter(getTimeType().name()));
        // Ready needs no cooldown and a passing canClaim; otherwise an available delivery shows
        // not ready while cooling down, one-time with no cooldown and ready in all other cases,
        // and an unavailable delivery shows not ready.
        parent.add("{status}", !onCooldown(member, delivery) && delivery.canClaim(member) ? module.getSettings().getStatusReady() :
                (delivery.isAvailable(member, delivery) ? (onCooldown(member, delivery) ? module.getSettings().getStatusNotReady() : (delivery.getCooldown() <= 0 ? module.getSettings().getStatusOneTime() : module.getSettings().getStatusReady())) : module.getSettings().getStatusNotReady()));
        parent.add("{next_claim}", DurationFormatter.LONG.formatDateDiffMillis(getNextPickup(member, delivery)));
        // The claim text follows the same branches as the status, using the claim-specific
        // settings.
        parent.add("{claim}", !onCooldown(member, delivery) && delivery.canClaim(member) ? module.getSettings().getClaimReady() :
                (delivery.isAvailable(member, delivery) ? (onCooldown(member, delivery) ? module.getSettings().getClaimNotReady() : (delivery.getCooldown() <= 0 ? module.getSettings().getClaimOneTime() : module.getSettings().getClaimReady())) : module.getSettings().getClaimNotReady()));

        return parent;
    }


    // All checks have been done, just check whether it's claimable now
    default boolean isClaimable(){
        return true;
    }

}
