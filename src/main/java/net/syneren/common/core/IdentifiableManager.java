/*
 * Resolves an integer id to its object; CoreUtils deserialization depends on it.
 */
package net.syneren.common.core;

public interface IdentifiableManager<T extends Identifiable>
{
    public T getIdentifiableById(int id);
}
