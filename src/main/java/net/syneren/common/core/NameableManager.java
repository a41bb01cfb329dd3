/*
 * Resolves a name string to its object for name-based deserialization in CoreUtils.
 */
package net.syneren.common.core;

public interface NameableManager<T extends NamedIdentifiable>
{
    public T getNameableByName(String name);
}
