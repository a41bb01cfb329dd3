/*
 * Contract for asking whether a member may break a block at a location.
 */
package net.syneren.common.hooks.interfaces;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;

public interface Hook {

  boolean canBreakAtLocation(final Member member, Location location, boolean msg);
}
