/*
 * Bukkit event for a region a member is now in, scheduled one tick after the member's region set
 * is saved.
 */
package net.syneren.common.listeners.region.events;

import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.event.HandlerList;

public class RegionEnteredEvent extends RegionEvent {

  /**
   * Bukkit looks up listeners through the static getHandlerList, which must return this same list
   * as getHandlers.
   */
  private static final HandlerList handlerList = new HandlerList();

  public RegionEnteredEvent(final Region region, final Member member, final MovementWay movementWay, final Location from, final Location to) {
    super(region, member, movementWay, from, to);
  }

  @Override
  public HandlerList getHandlers() {
    return RegionEnteredEvent.handlerList;
  }

  public static HandlerList getHandlerList() {
    return RegionEnteredEvent.handlerList;
  }

}
