/*
 * Carries a member's exit from a region, together with the way they moved and the from and to
 * locations, and lets any handler veto it.
 */
package net.syneren.common.listeners.region.events;

import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Fires before the region is removed from the member's set. Cancelling it keeps the member's regions
 * as they were.
 */
public class RegionLeaveEvent extends RegionEvent implements Cancellable {

  /**
   * Shared by every instance. Handlers register through getHandlerList and calls are dispatched
   * through getHandlers, so the two must return this same list.
   */
  private static final HandlerList handlerList = new HandlerList();

  /**
   * False until a handler sets it, so by default the exit takes effect.
   */
  private boolean cancelled;

  public RegionLeaveEvent(final Region region, final Member member, final MovementWay movementWay, final Location from, final Location to) {
    super(region, member, movementWay, from, to);
  }

  @Override
  public boolean isCancelled() {
    return this.cancelled;
  }

  @Override
  public void setCancelled(final boolean cancelled) {
    this.cancelled = cancelled;
  }

  @Override
  public HandlerList getHandlers() {
    return RegionLeaveEvent.handlerList;
  }

  public static HandlerList getHandlerList() {
    return RegionLeaveEvent.handlerList;
  }

}
