/*
 * Next start time plus run length in minutes; @NonFinal keeps it subclassable.
 */
package net.syneren.common.modules.modules.events.objects;

import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.experimental.NonFinal;

@AllArgsConstructor
@Value
@NonFinal
public class ScheduledEvent {
    long nextEventTime;
    int minutesLength;
}
