package net.syneren.common.listeners.region;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.events.RegionEnterEvent;
import net.syneren.common.listeners.region.events.RegionEnteredEvent;
import net.syneren.common.listeners.region.events.RegionLeaveEvent;
import net.syneren.common.listeners.region.events.RegionLeftEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Keeps each member's region set in step with their position and fires enter and leave events as
 * it changes.
 */
public class RegionHandler {

  private final List<RegionFinder> regionFinderList;

  public RegionHandler() {
    this.regionFinderList = new ArrayList<>();
  }

  public void register() {
    Core.getInstance().registerCommand(new AdminRegionsCommand());
  }

  public void registerRegionFinder(final RegionFinder regionFinder) {
    this.regionFinderList.add(regionFinder);
  }

  public void registerWorldGuard() {
    Core.getInstance().registerListener(new WGRegionEventsListener(this));
  }

  /**
   * Merges every finder's regions with WorldGuard's. It is a HashSet, so a region found by two
   * sources counts once, as decided by its equals.
   */
  public Set<Region> getAllRegions(final Location location) {
    final Set<Region> regionlist = new HashSet<>();

    if (!this.regionFinderList.isEmpty()) {
      for (final RegionFinder regionFinder : this.regionFinderList) {
        regionlist.addAll(regionFinder.getAllRegionsAt(location));
      }
    }

    // WorldGuard regions are always included
    regionlist.addAll(WGAPI.getRegions(location));
    return regionlist;
  }

  /**
   * Compares the member's current regions with the regions at the "to" location and calls {@link RegionEnterEvent}, {@link RegionLeaveEvent}, {@link RegionEnteredEvent} and/or {@link RegionLeftEvent}.
   * It is return cancelled state.
   *
   * @param player Target player.
   * @param movement Movement way, move, teleport, etc.
   * @param to Destination of target player.
   * @param from Source of target player.
   * @return Was {@link RegionEnterEvent} or {@link RegionLeaveEvent} cancelled.
   */
  public boolean updateRegions(final Player player, final MovementWay movement, final Location to, final Location from) {
    final Member member = Members.getMember(player);
    if (member == null) {
      return false;
    }
    // Members without a Member record are never blocked.
    return this.updateRegions(member, movement, to, from);
  }

  public boolean updateRegions(final Member member, final MovementWay movement, final Location to, final Location from) {
    return this.updateRegions(member, movement, to, from, false);
  }

  /**
   * Compares the member's current regions with the regions at the "to" location and calls {@link RegionEnterEvent}, {@link RegionLeaveEvent}, {@link RegionEnteredEvent} and/or {@link RegionLeftEvent}.
   * It is return cancelled state.
   *
   * @param member Target member.
   * @param movement Movement way, move, teleport, etc.
   * @param to Destination of target player.
   * @param from Source of target player.
   * @param ignoreExisting Also calls enter events for regions the member is already in.
   *
   * @return Was {@link RegionEnterEvent} or {@link RegionLeaveEvent} cancelled.
   */
  public boolean updateRegions(final Member member, final MovementWay movement, final Location to, final Location from, final boolean ignoreExisting) {
    // This is the member's live set, changed in place below. oldRegions is the snapshot used for
    // rollback when an event is cancelled.
    final Set<Region> regions = member.getRegions();

    final Set<Region> oldRegions = new HashSet<>(regions);
    final Set<Region> newRegions = this.getAllRegions(to);
    final List<Runnable> pendingEvents = new ArrayList<>();

    if (newRegions == null) {
      return false;
    }

    // The world's global region always counts as entered.
    final Region globalRegion = WGAPI.getRegion("__global__", to.getWorld());

    if (globalRegion != null) {
      newRegions.add(globalRegion);
    }

    // All enter events run before any leave event, so a cancelled leave also undoes the regions
    // already entered here.
    for (final Region region : newRegions) {
      // skip if player already is in region
      if (!ignoreExisting && regions.contains(region)) {
        continue;
      }

      // A cancelled enter restores the snapshot and returns at once; the remaining regions get no
      // events.
      if(!(new RegionEnterEvent(region, member, movement, from, to).callEvent())) {
        // Revert list if cancelled
        regions.clear();
        regions.addAll(oldRegions);
        return true;
      }

      // The entered event runs one tick later, outside the current event call.
      pendingEvents.add(() -> new RegionEnteredEvent(region, member, movement, from, to).callEvent());
      regions.add(region);
    }

    // This walks the live set, which now holds the newly entered regions too. Those are in
    // newRegions, so they are skipped.
    final Iterator<Region> iterator = regions.iterator();
    while (iterator.hasNext()) {
      final Region region = iterator.next();

      // skip if player is still in region
      if (newRegions.contains(region)) {
        continue;
      }

      if (!(new RegionLeaveEvent(region, member, movement, from, to)).callEvent()) {
        // Revert list if cancelled
        regions.clear();
        regions.addAll(oldRegions);
        return true;
      }

      pendingEvents.add(() -> new RegionLeftEvent(region, member, movement, from, to).callEvent());
      iterator.remove();
    }

    // The set is stored only when no event was cancelled.
    member.setRegions(regions);
    for (final Runnable task : pendingEvents) {
      Core.getScheduler().runTaskLater(task, 1L);
    }
    return false;
  }

}
