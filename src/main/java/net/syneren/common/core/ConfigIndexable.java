package net.syneren.common.core;

/**
 * Items that are indexed by a String in the config.
 */
@SuppressWarnings("unused")
public interface ConfigIndexable
{
    /**
     * Returns the Index of this object.
     *
     * @return The index.
     */
    String getIndex();
}
