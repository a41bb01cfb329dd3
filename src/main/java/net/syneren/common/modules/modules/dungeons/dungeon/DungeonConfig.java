/*
 * Holds one dungeon's spawn settings, read from a per-dungeon file that SynerenConfig sets up
 * under "dungeons". addToFile declares defaults, loadConfig copies the file's values into fields,
 * and the getters serve them to Dungeon.
 */
package net.syneren.common.modules.modules.dungeons.dungeon;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobType;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.config.SynerenConfig;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class DungeonConfig extends SynerenConfig {

	private final String name;
	/**
	 * Spawn anchors: a "locations" section gives one entry per child key, otherwise the single
	 * "location" entry is used.
	 */
	private List<LazyLocation> location = new ArrayList<>();

	/**
	 * These initial values are overwritten by loadConfig.
	 */
	private int minSpawnDelay = 10;
	private int maxSpawnDelay = 40;
	private int spawnCount = 4;
	private int maxNearbyEntities = 6;
	private int spawnRange = 12;
	private boolean hidden = false;
	private boolean teleportBack = false;
	private final List<DungeonMobType> types = new ArrayList<>();
	/**
	 * −1 means no fixed height band; Dungeon then derives one from the spawn range.
	 */
	private int heightDifference = -1;
	private double health;

	public DungeonConfig(final String name) {
		super(Core.getPlugin(), "dungeons", name);
		this.name = name;
	}

	@Override
	public void addToFile(final FileConfiguration file) {
		file.addDefault("location.world", "world");
		file.addDefault("location.x", 0);
		file.addDefault("location.y", 64);
		file.addDefault("location.z", 0);

		file.addDefault("spawning.max-nearby-entities", 6);
		file.addDefault("spawning.max-spawn-delay", 40);
		file.addDefault("spawning.min-spawn-delay", 10);
		file.addDefault("spawning.spawn-count", 4);
		file.addDefault("spawning.spawn-range", 12);
		file.addDefault("spawning.height-difference", -1);

		// teleport-back defaults to true both in the file and when read, unlike the field's
		// initial false.
		file.addDefault("spawning.teleport-back", true);

		List<String> mobs = new ArrayList<>();
		// The default mob list names every type in DungeonMobType.CACHE.
		for(DungeonMobType dungeonMobType : DungeonMobType.CACHE) {
			mobs.add(dungeonMobType.name());
		}
		file.addDefault("mobs", mobs);

		file.addDefault("hidden", false);
	}

	/**
	 * Adds to location and types without clearing them, so calling it twice on one instance
	 * duplicates entries.
	 */
	public void loadConfig() {
		if(this.contains("locations")) {
			for(String locations : this.getConfigurationSection("locations").getKeys(false)) {
				location.add(new LazyLocation(
						getString("locations." + locations + ".world"),
						getDouble("locations." + locations + ".x"),
						getDouble("locations." + locations + ".y"),
						getDouble("locations." + locations + ".z")
				));
			}
		}else {
			location.add(new LazyLocation(
					getString("location.world"),
					getDouble("location.x"),
					getDouble("location.y"),
					getDouble("location.z")
			));
		}
		this.maxNearbyEntities = this.getInt("spawning.max-nearby-entities");
		this.maxSpawnDelay = this.getInt("spawning.max-spawn-delay");
		// Read from "spawning.min-spawn-delay", the key that addToFile writes. Files written with
		// the old default maximum of 4 keep min 10; the minimum is held at the maximum so the
		// delay range is never inverted.
		this.minSpawnDelay = Math.min(this.getInt("spawning.min-spawn-delay"), this.maxSpawnDelay);
		this.spawnCount = this.getInt("spawning.spawn-count");
		this.spawnRange = this.getInt("spawning.spawn-range");
		// Keys read with a fallback keep that value when absent; health becomes −1 when unset.
		this.heightDifference = this.getInt("spawning.height-difference", -1);
		this.teleportBack = this.getBoolean("spawning.teleport-back", true);
		this.hidden = this.getBoolean("hidden", false);
		this.health = this.getDouble("health", -1);
		// Names that DungeonMobType.valueOf rejects are printed and skipped. The list can end up
		// empty, and then Dungeon spawns nothing.
		for (final String mobs : this.getStringList("mobs")) {
			try {
				this.types.add(DungeonMobType.valueOf(mobs));
			}
			catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new list on each call, resolving every LazyLocation through getLocation.
	 */
	public List<Location> getLocation() {
		List<Location> loc = new ArrayList<>();
		for (LazyLocation lazyLocation : location) {
			loc.add(lazyLocation.getLocation());
		}
		return loc;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public int getMinSpawnDelay() {
		return this.minSpawnDelay;
	}

	public int getMaxSpawnDelay() {
		return this.maxSpawnDelay;
	}

	public int getSpawnCount() {
		return this.spawnCount;
	}

	public int getMaxNearbyEntities() {
		return this.maxNearbyEntities;
	}

	public int getSpawnRange() {
		return this.spawnRange;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public boolean isTeleportBack() {
		return this.teleportBack;
	}

	public List<DungeonMobType> getTypes() {
		return this.types;
	}

	public int getHeightDifference() {
		return this.heightDifference;
	}

	public double getHealth() {
		return this.health;
	}
}
