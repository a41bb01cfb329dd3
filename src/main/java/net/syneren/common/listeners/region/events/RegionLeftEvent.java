/*
 * Bukkit event for a region a member is no longer in. RegionHandler schedules it one tick after
 * removing the region from the member's set; on quit it fires right after RegionLeaveEvent.
 */
package net.syneren.common.listeners.region.events;

import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.event.HandlerList;

// Here player is definitely removed from region.
public class RegionLeftEvent extends RegionEvent {

  private static final HandlerList handlerList = new HandlerList();

  public RegionLeftEvent(final Region region, final Member member, final MovementWay movement, final Location from, final Location to) {
    super(region, member, movement, from, to);
  }

  @Override
  public HandlerList getHandlers() {
    return RegionLeftEvent.handlerList;
  }

  public static HandlerList getHandlerList() {
    return RegionLeftEvent.handlerList;
  }

}
