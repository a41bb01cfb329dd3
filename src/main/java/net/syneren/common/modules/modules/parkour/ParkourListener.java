/*
 * Bukkit listener that drives parkour from player actions. Stepping on pressure plates starts,
 * completes or checkpoints a run, and left clicks return to the last checkpoint. While a member is
 * parkouring, flight toggles are blocked and most teleports end the run. Each handler first
 * resolves the player to a parkour member and ignores players without one, and run state changes
 * go through the member's default methods to the module's parkour API.
 */
package net.syneren.common.modules.modules.parkour;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.member.Members;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class ParkourListener implements Listener {

	private final ParkourModule module;

	public ParkourListener(ParkourModule module) {
		this.module = module;
	}

	@EventHandler
	public void onFly(PlayerToggleFlightEvent e) {
		ParkourMember member = Members.getMember(e.getPlayer(), ParkourMember.class);

		if (member == null) return;

		if (!member.isParkouring()) return;

		// Cancelling keeps an active runner from toggling flight mid-run.
		e.setCancelled(true);
	}

	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
		ParkourMember member = Members.getMember(e.getPlayer(), ParkourMember.class);

		if (member == null) return;

		// A teleport whose destination block is an iron plate keeps the run going; any other
		// destination ends it.
		if (member.isParkouring() && e.getTo().getBlock() != null && e.getTo().getBlock().getType() != Material.IRON_PLATE) {

			member.msg("&a&l(!)&7 You left the parkour. Teleporting will automatically cancel the parkour!");
			member.stopParkour();
		}
	}

	/**
	 * Lowest priority makes this handler run before handlers registered at higher priorities.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onWalkPlayer(PlayerInteractEvent e) {
		ParkourMember member = Members.getMember(e.getPlayer(), ParkourMember.class);
		if (member == null) {
			return;
		}

		// PHYSICAL is the action for stepping on plates.
		if (e.getAction() == Action.PHYSICAL) {
			Block block = e.getClickedBlock();

			// The same block is looked up once as a course start and once as a course end.
			Parkour start = module.byLocation(block, true);
			Parkour end = module.byLocation(block, false);

			// Plates that are neither a course start or end nor an iron plate are ignored.
			if (start == null && end == null && block.getType() != Material.IRON_PLATE) return;

			// CHECKPOINT
			if (block.getType() == Material.IRON_PLATE) {
				// Iron plates are checked before start and end, so an iron plate that is also a
				// start or end is only treated as a checkpoint, and only during a run.
				if (member.getParkour() != null) {
					member.setCheckpointBlock(block);
				}
				return;
			}

			// PARKOUR START
			if (start != null) {
				// A negative plate timer returns early. The timer is set two seconds ahead at the
				// end of the start and end branches, and only start plates check it.
				if (member.getLastTicked("plate") < 0) return;
				// Stepping on a start plate during a run stops that run instead of restarting it.
				if (member.getParkour() != null) {
					member.msg("&a&l(!)&7 You left the parkour.");
					member.stopParkour();
				} else {
					member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
					member.startParkour(start);
				}
				// COMPLETE PARKOUR
			} else {
				if (member.getParkour() != null) {
					member.completeParkour();
				} else {
					member.msg("&c&l(!)&7 This is the parkour end! Go to the start to start this parkour.");
				}
			}
			// Reached after start and end handling, but not after a checkpoint or an early return.
			member.setLastTicked("plate", System.currentTimeMillis() + 2000L);
		} else if (e.getAction() == Action.LEFT_CLICK_AIR ||
				(e.getAction() == Action.LEFT_CLICK_BLOCK &&
						member.isSneaking())) { // Teleport to last checkpoint
			// A left click in the air, or on a block while sneaking, returns to the checkpoint
			// only while a run is active.
			if (member.getParkour() != null) {
				member.teleportCheckpoint();
			}
		}
	}
}
