/*
 * Callback contract asking whether a member may use a safarinet at a location.
 */
package net.syneren.common.modules.modules.safarinet.hook;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;

public interface SafarinetHook {

    boolean canUseSafarinet(Member member, Location loc);

}
