/*
 * Holds a fixed cooldown length in milliseconds and the time it was last tested, where a stored
 * zero means never tested. The state can be copied or written out as a JSON object.
 */
package net.syneren.common.utils.cooldown;

import com.google.gson.JsonElement;

import java.util.OptionalLong;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.JsonBuilder;

class CooldownImpl implements Cooldown {
    private final long timeout;
    private long lastTested;

    CooldownImpl(long amount, TimeUnit unit) {
        // The amount is converted once, so 5 SECONDS gives a timeout of 5000.
        this.timeout = unit.toMillis(amount);
        this.lastTested = 0;
    }

    @Override
    public OptionalLong getLastTested() {
        return lastTested == 0 ? OptionalLong.empty() : OptionalLong.of(lastTested);
    }

    @Override
    public void setLastTested(long time) {
        // Zero or negative times reset to the untested state, so getLastTested then returns empty.
        if (time <= 0) {
            lastTested = 0;
        } else {
            lastTested = time;
        }
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    @Override
    public CooldownImpl copy() {
        // The copy keeps only the timeout; its lastTested starts at zero.
        return new CooldownImpl(timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    @Nonnull
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("lastTested", lastTested)
                .add("timeout", timeout)
                .build();
    }
}
