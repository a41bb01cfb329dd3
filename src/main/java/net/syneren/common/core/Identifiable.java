/*
 * Gives an object an integer id, and getIdAsString renders it as decimal text, so id 42 becomes
 * "42".
 */
package net.syneren.common.core;

public interface Identifiable
{

    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for Identifiable
    // ------------------------------------------------------------------------------------------------------------------------- //

    int getId();

    default String getIdAsString()
    {
        return String.valueOf(getId());
    }
}
