/*
 * Feeds Bukkit player events into RegionHandler so each member's region set and the enter and
 * leave events follow the player. Moves, teleports, joins and respawns all go through
 * updateRegions with a matching MovementWay, and a true result cancels the move or teleport. On
 * quit, leave and left events are fired directly for each stored region.
 */
package net.syneren.common.listeners.region;

import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.events.RegionLeaveEvent;
import net.syneren.common.listeners.region.events.RegionLeftEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class WGRegionEventsListener implements Listener {

  private final RegionHandler handler;

  public WGRegionEventsListener(final RegionHandler handler) {
    this.handler = handler;
  }

  @EventHandler(ignoreCancelled = true)
  public void onPlayerQuit(final PlayerQuitEvent e) {
    final Member member = Members.getMember(e.getPlayer());

    if (member == null) {
      return;
    }

    final Location location = member.getLocation();

    // Leave all regions when the player quits.
    final Set<Region> regions = member.getRegions();
    // Both events fire back to back with from and to set to the member's last location, and
    // RegionLeaveEvent's result is not checked.
    if (regions != null) {
      for (final Region region : regions) {
        new RegionLeaveEvent(region, member, MovementWay.DISCONNECT, location, location).callEvent();
        new RegionLeftEvent(region, member, MovementWay.DISCONNECT, location, location).callEvent();
      }
    }

  }

  @EventHandler(ignoreCancelled = true)
  public void onPlayerMove(final PlayerMoveEvent e) {
    // Only a change in block X, Y or Z triggers a region lookup, so turning the head or moving
    // inside one block returns here.
    if (e.getFrom().getBlockX() == e.getTo().getBlockX() && e.getFrom().getBlockY() == e.getTo().getBlockY() && e.getFrom().getBlockZ() == e.getTo().getBlockZ()) {
      return;
    }

    final boolean cancel = this.handler.updateRegions(e.getPlayer(), MovementWay.MOVE, e.getTo(), e.getFrom());
    if (cancel) {
      // The handler has already restored the old region set, so sending the player back to the
      // origin keeps position and stored regions in step.
      e.setTo(e.getFrom());
    }

  }

  @EventHandler(ignoreCancelled = true)
  public void onPlayerTeleport(final PlayerTeleportEvent e) {
    // A cancelled enter or leave event makes updateRegions return true, which blocks the teleport.
    e.setCancelled(this.handler.updateRegions(e.getPlayer(), MovementWay.TELEPORT, e.getTo(), e.getFrom()));
  }

  @EventHandler(ignoreCancelled = true)
  public void onPlayerJoin(final PlayerJoinEvent e) {
    final Player player = e.getPlayer();
    final Member member = Members.getMember(player);

    if (member == null) {
      return;
    }

    this.handler.updateRegions(player, MovementWay.SPAWN, player.getLocation(), player.getLocation());
    // Ten ticks later the update runs again with ignoreExisting true, so enter events fire even
    // for regions already stored, using the player's position at that time.
    Core.getScheduler().runTaskLater(() -> {
      if (player.isOnline()) {
        // call enter events again, also for regions the member is already in
        this.handler.updateRegions(member, MovementWay.SPAWN, player.getLocation(), player.getLocation(), true);
      }
    }, 10L);
  }

  @EventHandler(ignoreCancelled = true)
  public void onPlayerRespawn(final PlayerRespawnEvent e) {
    this.handler.updateRegions(e.getPlayer(), MovementWay.SPAWN, e.getRespawnLocation(), e.getRespawnLocation());
  }

}
