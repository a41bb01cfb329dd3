/*
 * Supplies the string CoreUtils writes when serializing collections, which a NameableManager later
 * resolves back; it does not extend Nameable.
 */
package net.syneren.common.core;

public interface NamedIdentifiable 
{

    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for NamedIdentifiable
    // ------------------------------------------------------------------------------------------------------------------------- //

    String getIdentifiableName();

}
