// Stand-in for Factions' interface of anything that has relations (a player or a faction).
package com.massivecraft.factions.iface;

/**
 * Empty here; the Factions interface declares describeTo, getRelationTo and getColorTo.
 */
public interface RelationParticipator {
}
