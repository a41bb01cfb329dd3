package net.syneren.common.modules.modules.events.automated;

import javax.annotation.Nullable;

import lombok.Data;

/**
 * One entry of an automated event's ranking: a player or group name, with the time it took
 * (first to reach) or the amount it reached (most to reach).
 */
@Data
public class AutomatedEventResult {

    private String username;
    private long time;
    private long amount;
    @Nullable
    private String groupId;

    /**
     * For first-to-reach results: amount stays 0 and groupId stays null.
     */
    public AutomatedEventResult(String username, long time) {
        this.username = username;
        this.time = time;
    }

    /**
     * Full form, also carrying the amount reached and an optional group id.
     */
    public AutomatedEventResult(String username, long time, long amount, @Nullable String groupId) {
        this.username = username;
        this.time = time;
        this.amount = amount;
        this.groupId = groupId;
    }
}
