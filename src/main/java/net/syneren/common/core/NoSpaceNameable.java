/*
 * Adds a second name form that CoreUtils.getNameable checks first, ignoring case, before the
 * aliases and the ordinary name.
 */
package net.syneren.common.core;

public interface NoSpaceNameable extends Nameable
{
    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for NoSpaceNameable
    // ------------------------------------------------------------------------------------------------------------------------- //

    String getNoSpaceName();
}
