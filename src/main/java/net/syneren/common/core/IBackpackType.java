/*
 * Marker type that adds nothing beyond the name inherited from Nameable.
 */
package net.syneren.common.core;

public interface IBackpackType extends Nameable
{
}
