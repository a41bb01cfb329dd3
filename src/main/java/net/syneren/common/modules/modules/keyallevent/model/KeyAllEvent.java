/*
 * Holds one recurring event's name, the commands it runs and flags that record which countdown
 * warnings (5, 3 and 1 minute) and the hasDiscordMessage notice have gone out in the current
 * cycle.
 */
package net.syneren.common.modules.modules.keyallevent.model;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

public class KeyAllEvent {

    @Getter
    private String name;
    @Getter
    private List<String> commandsToExecute;
    @Getter
    private boolean hasDiscordMessage = false;
    @Getter
    private boolean broadcastMin5 = false;
    @Getter
    private boolean broadcastMin3 = false;
    @Getter
    private boolean broadcastMin1 = false;

    public KeyAllEvent() {

    }

    /**
     * Clears all four flags so the next cycle can warn again; the name and command list are kept.
     */
    public void reset() {
        this.broadcastMin5 = false;
        this.broadcastMin3 = false;
        this.broadcastMin1 = false;
        this.hasDiscordMessage = false;
    }

    /**
     * Maps a minute count to its flag, so isBroadcasted(2) or any value other than 1, 3 or 5 reads
     * as false.
     */
    public boolean isBroadcasted(int time) {
        if (time == 1) {
            return this.broadcastMin1;
        }
        if (time == 3) {
            return this.broadcastMin3;
        }
        if (time == 5) {
            return this.broadcastMin5;
        }
        return false;
    }

    /**
     * A time other than 1, 3 or 5 changes nothing.
     */
    public void setInterval(int time, boolean value) {
        if (time == 1) {
            this.broadcastMin1 = value;
        } else if (time == 3) {
            this.broadcastMin3 = value;
        } else if (time == 5) {
            this.broadcastMin5 = value;
        }
    }

    /**
     * Fixed at four hours, 14,400,000 ms, whatever the instance's fields hold.
     */
    public long getIntervalInMillis() {
        return TimeUnit.HOURS.toMillis(4);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCommandsToExecute(List<String> commandsToExecute) {
        this.commandsToExecute = commandsToExecute;
    }

    public void setHasDiscordMessage(boolean hasDiscordMessage) {
        this.hasDiscordMessage = hasDiscordMessage;
    }

    public void setBroadcastMin5(boolean broadcastMin5) {
        this.broadcastMin5 = broadcastMin5;
    }

    public void setBroadcastMin3(boolean broadcastMin3) {
        this.broadcastMin3 = broadcastMin3;
    }

    public void setBroadcastMin1(boolean broadcastMin1) {
        this.broadcastMin1 = broadcastMin1;
    }
}
