/*
 * Base for the region events, holding the region, member, movement cause and the from and to
 * locations, all set once in the constructor. Each subclass supplies its own HandlerList.
 */
package net.syneren.common.listeners.region.events;

import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.event.Event;

public abstract class RegionEvent extends Event {

  private Region region;
  private MovementWay movementWay;
  private Member member;
  private Location from;
  private Location to;

  public RegionEvent(final Region region, final Member member, final MovementWay movementWay, final Location from, final Location to) {
    this.region = region;
    this.member = member;
    this.movementWay = movementWay;
    this.from = from;
    this.to = to;
  }

  public Region getRegion() {
    return this.region;
  }

  public MovementWay getMovementWay() {
    return this.movementWay;
  }

  public Member getMember() {
    return this.member;
  }

  /**
   * On quit, from and to are both the member's last location; on join and respawn both are the
   * spawn point.
   */
  public Location getFrom() {
    return this.from;
  }

  public Location getTo() {
    return this.to;
  }

}
