/*
 * Holds one parkour course in memory: start and end locations, a map of numbered checkpoints, an
 * optional stat, and a name that falls back to the server name while unset.
 */
package net.syneren.common.modules.modules.parkour;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.utils.LazyLocation;

public class ParkourImpl implements Parkour {

	/**
	 * Keyed by checkpoint id, so adding a checkpoint with an existing id replaces its location.
	 */
	private final Map<Integer, LazyLocation> checkpoints = new HashMap<>();

	private LazyLocation start, end;
	private String name;
	private SynerenStat stat;

	@Override
	public String getName() {
		// While no name has been set, the server name from the core instance is returned instead.
		if (name == null) {
			return Core.getInstance().getServerName();
		}
		return name;
	}

	@Override
	public void addCheckpoint(int id, LazyLocation plateLocationImpl) {
		this.checkpoints.put(id, plateLocationImpl);
	}

	@Override
	public void removeCheckpoint(int id) {
		this.checkpoints.remove(id);
	}

	@Override
	public int getCheckpointId(LazyLocation plateLocationImpl) {
		// Linear scan using equals. If several ids hold equal locations, whichever the HashMap
		// iterates first wins, and -1 means none matched.
		for (Map.Entry<Integer, LazyLocation> entry : this.checkpoints.entrySet()) {
			if (entry.getValue().equals(plateLocationImpl)) {
				return entry.getKey();
			}
		}

		return -1;
	}

	@Override
	public Map<Integer, LazyLocation> getCheckpoints() {
		// Returns the live map, so changes made by callers change this course.
		return checkpoints;
	}

	@Override
	public LazyLocation getStart() {
		return start;
	}

	@Override
	public LazyLocation getEnd() {
		return end;
	}

	@Override
	public void setStart(LazyLocation start) {
		this.start = start;
	}

	@Override
	public void setEnd(LazyLocation end) {
		this.end = end;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public SynerenStat getStat() {
		return stat;
	}

	@Override
	public void setStat(SynerenStat stat) {
		this.stat = stat;
	}
}
