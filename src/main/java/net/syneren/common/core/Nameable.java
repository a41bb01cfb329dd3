/*
 * Gives an object a display name, which CoreUtils.getNameable compares case-insensitively only
 * after the no-space name and the aliases.
 */
package net.syneren.common.core;

public interface Nameable
{

    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for Nameable
    // ------------------------------------------------------------------------------------------------------------------------- //

    String getName();
}
