/*
 * Bukkit event for a member entering a zone; it adds only the static HandlerList that Bukkit
 * expects on each concrete event class, with getHandlers and getHandlerList returning the same
 * list.
 */
package net.syneren.common.modules.modules.zone.events;

import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.modules.modules.zone.Zone;
import net.syneren.common.modules.modules.zone.ZoneMember;

import org.bukkit.Location;
import org.bukkit.event.HandlerList;

public class ZoneEnteredEvent extends ZoneEvent {
	private static final HandlerList handlerList = new HandlerList();

	public ZoneEnteredEvent(Zone zone, ZoneMember member, MovementWay movement, Location from, Location to) {
		super(zone, member, movement, from, to);
	}

	@Override
	public HandlerList getHandlers() {
		return handlerList;
	}

	public static HandlerList getHandlerList() {
		return handlerList;
	}

}
