/*
 * Decides whether a fixed-time delivery can be claimed today from the current local date and the
 * member's last claim. Types flagged as needing a value ignore the last claim and only check that
 * today falls in the configured weekday, week or month. The other types allow a claim once the
 * calendar period of the last claim differs from today's. Dates use the system default time zone
 * and the default locale's week numbering.
 */
package net.syneren.common.modules.modules.deliveries.delivery;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.WeekFields;
import java.util.Locale;

import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;

public enum TimeType {

    DAILY, DAY_OF_WEEK(true), WEEKLY, WEEK_OF_YEAR(true), MONTHLY, MONTH_OF_YEAR(true), YEARLY;

    // check whether option value is required for this type
    private final boolean needsValue;

    TimeType(boolean needsValue){
        this.needsValue = needsValue;
    }

    TimeType(){
        this(false);
    }

    public boolean isAvailable(DeliveryMember member, Delivery delivery, CalendarTime value, int optionalIntValue){
        // Value types fail fast when no CalendarTime is configured; WEEK_OF_YEAR demands one too,
        // although it matches on optionalIntValue.
        if(needsValue){
            if(value == CalendarTime.NONE){
                throw new UnsupportedOperationException("Can not use this time type with no specific value given");
            }
        } else {
            // A member who never claimed may claim, and returning here keeps epoch zero from being
            // used as a claim date.
            if(member.getLastClaim(delivery) <= 0) return true;
        }
        LocalDate now = LocalDate.now();
        LocalDate then = Instant.ofEpochMilli(member.getLastClaim(delivery)).atZone(ZoneId.systemDefault()).toLocalDate();
        boolean result = false;
        switch(this){
            case DAY_OF_WEEK:
                // Both sides number Monday as 1 through Sunday as 7, so FRIDAY (5) matches on a
                // Friday.
                result = now.getDayOfWeek().getValue() == value.getCalendarValue();
                break;
            case WEEK_OF_YEAR:
                result = now.get(WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear()) == optionalIntValue;
                break;
            case MONTH_OF_YEAR:
                result = now.getMonth().getValue() == value.getCalendarValue();
                break;
            case DAILY:
                // The full date is compared, so a claim on any other day allows a new one.
                result = !now.isEqual(then);
                break;
            case WEEKLY:
                // Only the week numbers are compared, not the years they belong to.
                result = now.get(WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear()) != then.get(WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear());
                break;
            case YEARLY:
                result = now.getYear() != then.getYear();
                break;
            case MONTHLY:
                // Both year and month are compared, so a claim in the same month of another year
                // allows a claim now.
                result = now.getYear() != then.getYear() || now.getMonth().getValue() != then.getMonth().getValue();
                break;
        }
        return result;
    }

    public boolean isNeedsValue() {
        return needsValue;
    }
}
