/*
 * Repeating task that moves a player along a precomputed arc by seating them on an invisible,
 * gravity-free armor stand, and teleporting the stand to one arc point per run. The first run
 * teleports the player to the start, spawns the stand and tags it with the module's metadata key,
 * which the module's listeners look for. The task stops itself when the player is offline or the
 * last point has been used, and removes the stand.
 */
package net.syneren.common.modules.modules.flyteleport.task;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.modules.modules.flyteleport.FlyTeleportModule;
import net.syneren.common.utils.helper.metadata.Metadata;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class FlyTeleportTask extends BukkitRunnable {

	private final FlyTeleportModule module;
	private final Player player;
	private final Location start;
	private final Location destination;
	private final List<Vector> arcs = new ArrayList<>();

	private boolean run = false;
	private ArmorStand stand;
	private int index;

	public FlyTeleportTask(FlyTeleportModule module, Player player, Location start, Location destination, double height, int points) {
		this.module = module;
		this.player = player;
		this.start = start;
		this.destination = destination;
		// The arc endpoints are lowered by 1.5 at the start and by 2.5 at the destination, because
		// the arc positions the stand and the player rides above it.
		this.arcs.addAll(VectorUtils.drawArc(
				start.clone().subtract(0, 1.5, 0).toVector(),
				destination.clone().subtract(0, 2.5, 0).toVector(),
				height,
				points
		));
	}

	public FlyTeleportTask(FlyTeleportModule module, Player player, Location start, Location destination, double height) {
		// The default point count is twice the distance rounded up; a 10.3-block flight gives
		// ceil(20.6) = 21 points.
		this(module, player, start, destination, height, NumberConversions.ceil(start.distance(destination) * 2));
	}

	public FlyTeleportTask(FlyTeleportModule module, Player player, Location start, Location destination) {
		// The default height is the square root of the distance; points 16 blocks apart give a
		// height of 4 and 32 points.
		this(module, player, start, destination, Math.sqrt(start.distance(destination)), NumberConversions.ceil(start.distance(destination) * 2));
	}

	@Override
	public void run() {
		if (!player.isOnline()) {
			stop();
			return;
		}

		// Setup happens once, on the first run of the timer rather than in the constructor, so
		// nothing is spawned until the task is scheduled and fires.
		if (!run) {
			run = true;
			start.setDirection(player.getLocation().getDirection());
			player.teleport(start);
			stand = start.getWorld().spawn(start, ArmorStand.class);
			stand.setVisible(false);
			stand.setMarker(false);
			stand.setGravity(false);
			Metadata.provideForEntity(stand).put(module.getMetadata(), this);
		}

		// The player is seated again on any run where the stand has no passenger, so a dismounted
		// player is put back on.
		if (stand.getPassenger() == null) {
			stand.setPassenger(player);
		}

		final Vector arc = arcs.get(index);
		Location location = new Location(start.getWorld(), arc.getX(), arc.getY(), arc.getZ());
		location.setDirection(player.getLocation().getDirection());
		Core.getCompatibilityAPI().teleportEntity(stand, location);
		// The destination's facing follows the player's view, so the quit handler's teleport keeps
		// the player's current direction.
		destination.setDirection(player.getLocation().getDirection());

		// The index starts at 0, so with 21 points the 21st run moves the stand to the last point
		// and then stops the task.
		if (++index >= arcs.size()) {
			stop();
		}
	}

	/**
	 * Cancels the timer and removes the stand if one was spawned. If the player is already offline
	 * on the first run, the stand is still null.
	 */
	private void stop() {
		cancel();
		if (stand != null) {
			stand.remove();
		}
	}

	public FlyTeleportModule getModule() {
		return module;
	}

	public Player getPlayer() {
		return player;
	}

	public Location getStart() {
		return start;
	}

	public Location getDestination() {
		return destination;
	}

	public List<Vector> getArcs() {
		return arcs;
	}

	public boolean isRun() {
		return run;
	}

	public ArmorStand getStand() {
		return stand;
	}

	public int getIndex() {
		return index;
	}
}
