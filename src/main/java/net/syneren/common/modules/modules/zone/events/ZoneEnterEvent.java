/*
 * Cancellable Bukkit event for a member moving into a zone; ZoneEvent carries the zone, the
 * member, the movement kind and both locations. The static handler list and getHandlerList meet
 * Bukkit's event contract, so listeners can subscribe to this event type on its own.
 */
package net.syneren.common.modules.modules.zone.events;

import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.modules.modules.zone.Zone;
import net.syneren.common.modules.modules.zone.ZoneMember;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Fired when a member is about to enter a zone; cancelling keeps the member out.
 */
public class ZoneEnterEvent extends ZoneEvent implements Cancellable {
	/**
	 * One list shared by every instance, because Bukkit keeps one handler list per event class.
	 */
	private static final HandlerList handlerList = new HandlerList();
	/**
	 * Starts false, so the entry goes ahead unless a handler sets it.
	 */
	private boolean cancelled;

	public ZoneEnterEvent(Zone zone, ZoneMember member, MovementWay movement, Location from, Location to) {
		super(zone, member, movement, from, to);
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public HandlerList getHandlers() {
		return handlerList;
	}

	/**
	 * Bukkit looks up this static method by reflection when registering listeners for this event
	 * type.
	 */
	public static HandlerList getHandlerList() {
		return handlerList;
	}
}
