/*
 * Holds one player's shop-sign confirmation state: the sign location last confirmed, the sign
 * location most recently clicked, and whether a confirmation is in effect. The package-private
 * constructor wraps raw Bukkit locations in LazyLocation and then hands off to the private one, so
 * both stored locations are always LazyLocation values.
 */
package net.syneren.common.commands.commands.displayitem;

import net.syneren.common.utils.LazyLocation;

import org.bukkit.Location;

public class ConfirmationInfo {
	
	private LazyLocation CSSign;
	private LazyLocation recentCSSign;
	private boolean confirmed;
	
	/**
	 * Both locations start from whatever the caller passes; DisplayItem passes the same clicked
	 * sign location for both, with confirmed set to false.
	 */
	ConfirmationInfo(Location CSSign, Location recentCSSign, boolean confirmed) {
		this(new LazyLocation(CSSign), new LazyLocation(recentCSSign), confirmed);
	}
	
	private ConfirmationInfo(LazyLocation CSSign, LazyLocation recentCSSign, boolean confirmed) {
		this.CSSign = CSSign;
		this.recentCSSign = recentCSSign;
		this.confirmed = confirmed;
	}
	
	
	public LazyLocation getLocation() {
		return CSSign;
	}
	
	public LazyLocation getRecentLocation() {
		return recentCSSign;
	}
	
	public void setLocation(LazyLocation location) {
		this.CSSign = location;
	}
	
	public void setRecentLocation(LazyLocation recentLocation) {
		this.recentCSSign = recentLocation;
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
	
}
