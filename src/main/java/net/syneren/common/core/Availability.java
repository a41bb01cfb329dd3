/*
 * Marks an object as available or not: isAvailable reports the flag that setAvailable stores.
 */
package net.syneren.common.core;

public interface Availability
{

    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for Availability
    // ------------------------------------------------------------------------------------------------------------------------- //

    boolean isAvailable();

    void setAvailable(boolean value);


}
