/*
 * Holds one running automated event: its id, its config event, the start time in millis and a
 * mutable list of results that callers fill through getFullResults or getResults. The end time is
 * the start plus the event's length converted to millis, and shouldEnd compares it with the wall
 * clock. Ranking sorts a copy, so the stored list keeps its insertion order. findCurrent is a
 * linear scan by username.
 */
package net.syneren.common.modules.modules.events.automated;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.Getter;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;

/**
 * The automated event that is running now, with every result recorded for it.
 */
@Getter
public class ActiveAutomatedEvent {

    private final UUID uuid;
    private final AutomatedEvent event;
    private final long since;
    private final List<AutomatedEventResult> fullResults = new ArrayList<>();

    public ActiveAutomatedEvent(UUID uuid, AutomatedEvent event, long since) {
        this.uuid = uuid;
        this.event = event;
        this.since = since;
    }

    public long getActiveUntil() {
        // For example, since = 1000 with time 5 and MINUTES gives 1000 + 300000 = 301000.
        return since + event.getTimeUnit().toMillis(event.getTime());
    }

    public boolean shouldEnd() {
        return System.currentTimeMillis() >= getActiveUntil();
    }

    public LevelRequirement[] getRequirements() {
        return event.getRequirements();
    }

    /**
     * The recorded results, unranked; the same list as getFullResults.
     */
    public List<AutomatedEventResult> getResults() {
        return fullResults;
    }

    /**
     * The results ranked for the manager's event type: fastest first, or highest amount first.
     */
    public List<AutomatedEventResult> getResults(AutomatedEventManager manager) {
        // Sorting a copy leaves fullResults in the order results were added.
        List<AutomatedEventResult> ranked = new ArrayList<>(fullResults);
        if (manager.getEventType() == AutomatedEventType.MOST_TO_REACH) {
            // Only MOST_TO_REACH ranks by amount, highest first; every other event type ranks by
            // time, lowest first.
            ranked.sort(Comparator.comparingLong(AutomatedEventResult::getAmount).reversed());
        } else {
            ranked.sort(Comparator.comparingLong(AutomatedEventResult::getTime));
        }
        return ranked;
    }

    public AutomatedEventResult findCurrent(String username) {
        for (AutomatedEventResult result : fullResults) {
            // Objects.equals lets a null username match a null entry without throwing; the first
            // match wins.
            if (Objects.equals(result.getUsername(), username)) return result;
        }
        return null;
    }
}
