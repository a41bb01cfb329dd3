package net.syneren.common.core;

/**
 * Objects with a debug flag that can be toggled at runtime.
 */
public interface Debuggable
{
    /**
     * Returns if the {@link Debuggable} is in debug mode. The mode can be toggled
     * with {@link #setDebug(boolean)}.
     *
     * @return if the Debuggable should be in debug mode.
     */
    boolean isDebug();

    /**
     * Sets the debug mode of the {@link Debuggable}.
     *
     * @param debug if the Debuggable should be in debug mode.
     *
     */
    void setDebug(boolean debug);
}
