package net.syneren.common.utils.cooldown;

import java.util.OptionalLong;

import net.syneren.common.utils.gson.GsonSerializable;

/**
 * A timeout and the last time it was tested, in milliseconds.
 */
public interface Cooldown extends GsonSerializable {

    /**
     * Empty when no test time is set.
     */
    OptionalLong getLastTested();

    void setLastTested(long time);

    long getTimeout();

    /**
     * A separate cooldown with the same values.
     */
    Cooldown copy();
}
