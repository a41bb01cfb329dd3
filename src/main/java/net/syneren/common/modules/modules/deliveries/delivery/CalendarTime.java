/*
 * Maps month and weekday names, including Dutch and short forms, to constants that carry a numeric
 * calendar value. getTime scans the cached constants in declaration order, compares every accepted
 * input ignoring case, and returns the first match or null. Months carry 1 to 12 and weekdays 1 to
 * 7, so JANUARY and MONDAY both report 1, and a caller must know which kind it holds.
 */
package net.syneren.common.modules.modules.deliveries.delivery;

import lombok.Getter;

public enum CalendarTime {
    /**
     * NONE and WEEK_NUMBER list no accepted inputs, so getTime can never return them; NONE marks
     * that no value was configured.
     */
    NONE(-1),
    WEEK_NUMBER(100),
    // months
    JANUARY(1, "JANUARY", "JAN", "JANUARI"),
    FEBRUARY(2, "FEBRUARY", "FEB", "FEBRUARI"),
    MARCH(3, "MARCH", "MAR", "MAART"),
    APRIL(4, "APRIL", "APR"),
    MAY(5, "MAY", "MEI"),
    JUNE(6, "JUNE", "JUNI", "JUNO"),
    JULY(7, "JULY", "JULI"),
    AUGUST(8, "AUGUST", "AUG", "AUGUSTUS"),
    SEPTEMBER(9, "SEPTEMBER", "SEP", "SEPT"),
    OCTOBER(10, "OCTOBER", "OCT"),
    NOVEMBER(11, "NOVEMBER", "NOV"),
    DECEMBER(12, "DECEMBER", "DEC"),
    // days
    MONDAY(1, "MONDAY", "MON", "MAANDAG", "MA", "MAA"),
    TUESDAY(2, "TUESDAY", "TUE", "DINSDAG", "DI", "DIN"),
    WEDNESDAY(3, "WEDNESDAY", "WED", "WOENSDAG", "WO", "WOE"),
    THURSDAY(4, "THURSDAY", "THU", "DONDERDAG", "DO", "DON"),
    FRIDAY(5, "FRIDAY", "FRI", "VRIJDAG", "VR", "VRIJ"),
    SATURDAY(6, "SATURDAY", "SAT", "ZATERDAG", "ZA", "ZAT"),
    SUNDAY(7, "SUNDAY", "SUN", "ZONDAG", "ZO", "ZON");

    /**
     * Kept once so that lookups do not copy the values array on every call.
     */
    public static final CalendarTime[] CACHE = values();

    private final int calendarValue;

    @Getter
    private final String[] acceptableInput;

    CalendarTime(int calendarValue, String... acceptableInput){
        this.calendarValue = calendarValue;
        this.acceptableInput = acceptableInput;
    }

    /*
    Try to find a matching calendartime from the string
     */
    public static CalendarTime getTime(String input){
        for(CalendarTime timeUtil : CACHE){
            for(String t : timeUtil.getAcceptableInput()){
                if(t.equalsIgnoreCase(input.toUpperCase())){
                    return timeUtil;
                }
            }
        }
        return null;
    }

    // get the generic calendar value, handy for conversions
    public int getCalendarValue(){
        return calendarValue;
    }
}
