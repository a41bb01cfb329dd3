/*
 * Mutable per-member run state with Lombok-generated accessors. A member counts as parkouring
 * exactly when a course is set.
 */
package net.syneren.common.modules.modules.parkour;

import lombok.Data;

import net.syneren.common.utils.LazyLocation;

import org.bukkit.scheduler.BukkitTask;

@Data
public class ParkourMemberData {

	private Parkour parkour;
	private LazyLocation checkpoint;
	private long startTime;
	private BukkitTask parkourTask;
	private boolean couldFly;

	public boolean isParkouring() {
		return parkour != null;
	}

}
