/*
 * Abstract base shared by the zone entered and left events, keeping the zone, member, movement way
 * and from and to locations in final fields set once by the constructor. It declares no
 * HandlerList, so each concrete subclass supplies its own getHandlers and static getHandlerList,
 * as Bukkit expects of event classes.
 */
package net.syneren.common.modules.modules.zone.events;

import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.modules.modules.zone.Zone;
import net.syneren.common.modules.modules.zone.ZoneMember;

import org.bukkit.Location;
import org.bukkit.event.Event;

public abstract class ZoneEvent extends Event {
	private final Zone zone;
	private final MovementWay movementWay;
	private final ZoneMember member;
	private final Location from;
	private final Location to;

	public ZoneEvent(Zone zone, ZoneMember member, MovementWay movementWay, Location from, Location to) {
		this.zone = zone;
		this.member = member;
		this.movementWay = movementWay;
		this.from = from;
		this.to = to;
	}

	public Zone getZone() {
		return this.zone;
	}

	public MovementWay getMovementWay() {
		return this.movementWay;
	}

	public ZoneMember getMember() {
		return this.member;
	}

	public Location getFrom() {
		return this.from;
	}

	public Location getTo() {
		return this.to;
	}
}
