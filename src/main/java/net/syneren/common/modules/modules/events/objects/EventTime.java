/*
 * One day, a length in minutes and the start hours for an event; for example, day "monday", length
 * 30 and hours [a, b] print as "MONDAY [a, b] (30m)".
 */
package net.syneren.common.modules.modules.events.objects;

import java.util.List;

import lombok.Data;

@Data
public class EventTime {

    private final String day;
    private final int minutesLength;
    private final List<String> allowedHours;

    @Override
    public String toString() {
        return day.toUpperCase() + " " + allowedHours.toString() + " (" + minutesLength + "m)";
    }
}
