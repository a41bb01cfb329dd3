package net.syneren.common.modules.modules.bosses.utils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A value holder that lambdas and helper methods can change.
 */
public class AtomicObject<T> extends AtomicReference<T> {

    /**
     * Like AtomicReference, it accepts null as a starting value.
     */
    public AtomicObject(T value) {
        super(value);
    }
}
