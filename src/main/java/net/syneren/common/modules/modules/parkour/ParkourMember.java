/*
 * Parkour view of a stats member: per-run state lives in a lazily created data object, and run
 * actions are forwarded to the module's parkour API. Fastest times are kept in the course's own
 * stat. A course without a stat reads as zero and ignores writes. Every state accessor creates the
 * data object on first use, so callers never initialise it themselves.
 */
package net.syneren.common.modules.modules.parkour;

import java.math.BigDecimal;

import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitTask;

public interface ParkourMember extends StatsMember {

	/**
	 * Returns the stored stat value as is, so a time saved as 42 reads back as -42.
	 */
	default BigDecimal getFastestTime(Parkour parkour) {
		if (parkour.getStat() == null) {
			return BigDecimal.ZERO;
		}
		return getStats(parkour.getStat());
	}

	/**
	 * Stores the time negated, e.g. 42 becomes -42, and returns without change when the course has
	 * no stat.
	 */
	default void setFatestTime(Parkour parkour, int fatestTime) {
		if (parkour.getStat() == null) {
			return;
		}
		setStat(parkour.getStat(), new BigDecimal(fatestTime * -1));
	}

	ParkourMemberData getParkourMemberData();

	void setParkourMemberData(ParkourMemberData parkourMemberData);

	/**
	 * Each accessor from here on creates an empty data object when none is set, so a fresh member
	 * reads as not parkouring, with no course or checkpoint and a start time of zero.
	 */
	default boolean isParkouring() {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		return getParkourMemberData().isParkouring();
	}

	default Parkour getParkour() {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		return getParkourMemberData().getParkour();
	}

	default void setParkour(Parkour parkour) {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		getParkourMemberData().setParkour(parkour);
	}

	default LazyLocation getCheckpoint() {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		return getParkourMemberData().getCheckpoint();
	}

	default void setCheckpoint(LazyLocation checkpoint) {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		getParkourMemberData().setCheckpoint(checkpoint);
	}

	default long getStartTime() {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		return getParkourMemberData().getStartTime();
	}

	default void setStartTime(long startTime) {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		getParkourMemberData().setStartTime(startTime);
	}

	default BukkitTask getParkourTask() {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		return getParkourMemberData().getParkourTask();
	}

	default void setParkourTask(BukkitTask parkourTask) {
		if (getParkourMemberData() == null) {
			setParkourMemberData(new ParkourMemberData());
		}
		getParkourMemberData().setParkourTask(parkourTask);
	}

	/**
	 * The run actions below hold no logic of their own; they pass this member to the API provided
	 * by the module.
	 */
	default void startParkour(Parkour start) {
		ParkourModule.getParkourAPI().startParkour(start, this);
	}

	default void completeParkour() {
		ParkourModule.getParkourAPI().completeParkour(this);
	}

	/**
	 * Forced completion calls the two-argument completeParkour with true.
	 */
	default void forceCompleteParkour() {
		ParkourModule.getParkourAPI().completeParkour(this, true);
	}

	default void stopParkour() {
		ParkourModule.getParkourAPI().stopParkour(this);
	}

	default void setCheckpointBlock(Block clickedBlock) {
		ParkourModule.getParkourAPI().setCheckpoint(clickedBlock, this);
	}

	default void teleportCheckpoint() {
		ParkourModule.getParkourAPI().teleportCheckpoint(this);
	}

}
