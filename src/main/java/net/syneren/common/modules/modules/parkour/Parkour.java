package net.syneren.common.modules.modules.parkour;

import java.util.Map;

import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.utils.LazyLocation;

/**
 * A parkour course with a start, an end, numbered checkpoints and an optional stat for best times.
 */
public interface Parkour {

	String getName();

	void setName(String name);

	/**
	 * Get all checkpoints.
	 * @return A map with the checkpoint id as key and the location as value.
	 */
	Map<Integer, LazyLocation> getCheckpoints();

	/**
	 * Get the start location
	 * @return The start location.
	 */
	LazyLocation getStart();

	void setStart(LazyLocation location);

	/**
	 * Get the end location.
	 * @return The end location.
	 */
	LazyLocation getEnd();

	void setEnd(LazyLocation location);

	/**
	 * Add a checkpoint to this parkour.
	 * @param id The checkpoint id.
	 * @param location The location.
	 */
	void addCheckpoint(int id, LazyLocation location);

	/**
	 * Remove a checkpoint from this parkour.
	 * @param id the checkpoint id to remove.
	 */
	void removeCheckpoint(int id);

	/**
	 * Get a checkpoint id from a location.
	 * @param loc The location to look for.
	 * @return The checkpoint id. Returns -1 if no checkpoint was found.
	 */
	int getCheckpointId(LazyLocation loc);

	/**
	 * Can be null, and best times are then neither stored nor read.
	 */
	SynerenStat getStat();

	void setStat(SynerenStat stat);

}
