/*
 * Optional veto set on the module: returning false for a member and location stops a currency
 * block from paying out.
 */
package net.syneren.common.modules.modules.blockcurrency;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;

public interface BlockCurrencyAllowance {

    boolean isLocationAllowed(Member member, Location location);
}
