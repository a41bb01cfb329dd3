/*
 * Runs one named dungeon spawner: it loads its DungeonConfig, and each spawn() call tops up mobs
 * around every configured location. For each location, spawnEntity sends stray mobs home, checks
 * the shared cap and a cancellable pre-spawn event, sizes a batch from the spawn count and nearby
 * players, then searches random nearby blocks for a spot to stand on. Each spawn is handed to a
 * main-thread task that fires a cancellable per-entity event, applies region modifiers and adds
 * the mob to the mobs list that later calls read.
 */
package net.syneren.common.modules.modules.dungeons.dungeon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntitySpawnEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonPreSpawnEvent;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobConfiguration;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobType;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Dungeon {

	private static final Random RANDOM = new Random();
	private final String name;
	private final DungeonConfig config;
	private Integer delay;
	/**
	 * Live spawned mobs, added by the scheduled spawn tasks and pruned at the start of spawn().
	 */
	private transient List<DungeonEntity<?>> mobs = new ArrayList<>();

	public Dungeon(final String name) {
		this.name = name;
		// The config's defaults are loaded before loadConfig copies the file values into its
		// fields.
		this.config = new DungeonConfig(name);
		this.config.loadDefaultConfig();
		this.config.loadConfig();
	}

	public boolean spawn() {
		// Nulls go first so the validity check below never calls getEntity on a null entry; mobs
		// whose entity is no longer valid stop counting toward the cap.
		mobs.removeIf(Objects::isNull);
		mobs.removeIf(entity -> !entity.getEntity().isValid());
		boolean spawned = false;
		// The result is true if any location passed its checks, even when nothing was placed
		// there.
		for (final Location location : this.config.getLocation()) {
			final boolean spawning = spawnEntity(location);
			if (spawning) {
				spawned = true;
			}
		}
		return spawned;
	}

	public boolean spawnEntity(final Location loc) {
		if (loc == null || loc.getWorld() == null) {
			return false;
		}
		// Nothing happens at a location whose chunk is not loaded.
		if (!ChunkPosition.of(loc).isLoaded(loc.getWorld())) {
			return false;
		}
		// With teleport-back on, any mob more than three times the spawn range from its spawn
		// point (36 blocks for a range of 12) is sent back and, if it is a Creature, loses its
		// target. This runs before the cap checks.
		if(this.config.isTeleportBack()) {
			for (DungeonEntity<?> mob : mobs) {
				if(mob.getEntity().getLocation().distance(mob.getSpawnedLocation()) > this.getConfig().getSpawnRange() * 3) {
					mob.getEntity().teleport(mob.getSpawnedLocation());
					if(mob.getEntity() instanceof Creature) {
						((Creature) mob.getEntity()).setTarget(null);
					}
				}
			}
		}
		if (this.config.getTypes().isEmpty()) {
			return false;
		}
		// mobs holds the mobs of all locations, so this cap is shared across them.
		if (this.mobs.size() >= this.config.getMaxNearbyEntities()) {
			return false;
		}
		DungeonPreSpawnEvent event = new DungeonPreSpawnEvent(this);
		Bukkit.getPluginManager().callEvent(event);
		if(event.isCancelled()) {
			return false;
		}
		// nextInt throws if the spawn count is not positive. Example: a count of 4 gives 1 to 4.
		// Rolling 3 with 2 nearby survival players gives 3 + 1.5 + 0.1, which the int compound
		// assignment truncates to 4. With 6 allowed and 4 alive, the min below cuts it to 2.
		int toSpawn = RANDOM.nextInt(this.config.getSpawnCount()) + 1;
		toSpawn += (getNearbyEntities(loc, 16.0, false).size() * 0.75 + new Random().nextDouble() * 0.25);
		toSpawn = Math.min(this.config.getMaxNearbyEntities() - this.mobs.size(), toSpawn);
		// After the min, this returns true without spawning when no room is left.
		if (this.mobs.size() + toSpawn > this.config.getMaxNearbyEntities() || toSpawn < 1) {
			return true;
		}
		// Without a height difference, the band is the spawn range divided by 1.35, shifted up one
		// block: a range of 12 gives y − 7.9 to y + 9.9.
		double minHeight = loc.getY() - this.config.getSpawnRange() / 1.35 + 1;
		double maxHeight = loc.getY() + this.config.getSpawnRange() / 1.35 + 1;
		// A height difference other than −1 replaces that band with y ± heightDifference.
		if(this.config.getHeightDifference() != -1) {
			minHeight = loc.getY() - this.config.getHeightDifference();
			maxHeight = loc.getY() + this.config.getHeightDifference();
		}
		for (int i = 0; i < toSpawn; ++i) {
			// Each mob gets up to 101 random positions, since tries is checked from 100 down to 0;
			// if none works, that mob is skipped.
			int tries = 100;
			attempts:
			while (tries-- >= 0) {
				Vector added = VectorUtils.randomVector().multiply(this.config.getSpawnRange());
				if(this.config.getHeightDifference() != -1) {
					// The vertical part is replaced, so a candidate always starts at or above the
					// anchor's height.
					added.setY(RANDOM.nextDouble() * this.config.getHeightDifference());
				}else {
					added.setY(RANDOM.nextDouble() * (this.config.getSpawnRange() / 1.35) + 1);
				}
				Location location = loc.clone().add(added);
				// A candidate outside the band snaps to the highest block in its column.
				if (location.getY() < minHeight || location.getY() > maxHeight) {
					location.setY((double)location.getWorld().getHighestBlockYAt(location));
				}
				// Drop through air until reaching a non-air block or the bottom of the band.
				while(location.getBlock().getType() == Material.AIR && !(location.getBlock().getY() < minHeight)) {
					location.subtract(0.0, 1.0, 0.0);
				}
				// Climb until the block has two air blocks above it for the mob to stand in;
				// climbing past the top of the band abandons the candidate.
				while(location.getBlock().getType() != Material.AIR && (location.clone().add(0.0, 1.0, 0.0).getBlock().getType() != Material.AIR || location.clone().add(0.0, 2.0, 0.0).getBlock().getType() != Material.AIR)) {
					// Too high: give up on this position and try a new random one
					if (location.getBlock().getY() > maxHeight || (this.config.getHeightDifference() != -1 && location.getY() > (loc.getY() + this.config.getHeightDifference()))) {
						continue attempts;
					}
					location.add(0.0, 1.0, 0.0);
				}
				// The final block must be solid and not water or lava; the mob is centred on its
				// top face.
				if(!(location.getBlock().getType().name().contains("WATER") || location.getBlock().getType().name().contains("LAVA")) && location.getBlock().getType().isSolid()) {
					location = location.clone().getBlock().getLocation().add(0.5, 1.0, 0.5);
					final Location finalLocation = location;
					// runTask runs the spawn on the server main thread on a later tick, so mobs
					// added there are not counted by this call's cap checks.
					new BukkitRunnable() {
						@Override
						public void run() {
							DungeonEntity<? extends Entity> entity = config.getTypes().get(RANDOM.nextInt(config.getTypes().size())).getNewEntity();
							assert entity != null;
							entity.setDungeon(Dungeon.this);
							DungeonEntitySpawnEvent event = new DungeonEntitySpawnEvent(entity, finalLocation);
							Bukkit.getPluginManager().callEvent(event);
							if(event.isCancelled()) {
								return;
							}
							// Listeners may change the amount and location; spawn() is called
							// amount times on the same entity object.
							for(int i = 0; i < event.getAmount(); i++) {
								entity.spawn(event.getLocation());
							}
							// Modifiers come from the mob type's configuration, keyed by the
							// region name WGAPI reports at the spawn location.
							DungeonMobConfiguration dungeonMobConfiguration = DungeonHandler.getInstance().getConfiguration().get(entity.getMobType());
							if(dungeonMobConfiguration != null && dungeonMobConfiguration.getModifiers() != null) {
								String region = WGAPI.getRegion(event.getLocation());
								if(region != null && dungeonMobConfiguration.getModifiers().containsKey(region)) {
									entity.applyModifiers(dungeonMobConfiguration.getModifiers().get(region));
								}
							}
							mobs.add(entity);
						}
					}.runTask(Core.getPlugin());
					// One placed position per mob, then on to the next.
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Equality and hashing use the name alone; config and mobs are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Dungeon)) return false;
		Dungeon dungeon = (Dungeon) o;
		return Objects.equals(name, dungeon.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}

	/**
	 * Collects online, living players near location. After the box query, each is kept if its
	 * feet, eyes or mid-body lie within the radius. With creative false, only survival and
	 * adventure players count. The list is shuffled, and the caller here uses only its size.
	 */
	private List<Player> getNearbyEntities(final Location location, final double radius, final boolean creative) {
		final ArrayList<Player> entities = new ArrayList<>();
		for (final Entity ent : location.getWorld().getNearbyEntities(location, radius, radius, radius)) {
			if (ent instanceof Player && ent.isValid() && ((Player) ent).isOnline() && !ent.isDead()) {
				if (location.distance(ent.getLocation()) <= radius || location.distance(((Player) ent).getEyeLocation()) <= radius || location.distance(ent.getLocation().add(0.0, ((Player) ent).getEyeHeight() / 2.0, 0.0)) <= radius) {
					if (creative) {
						entities.add((Player) ent);
					}else if (((Player) ent).getGameMode() == GameMode.SURVIVAL || ((Player) ent).getGameMode() == GameMode.ADVENTURE) {
						entities.add((Player) ent);
					}
				}
			}
		}
		Collections.shuffle(entities);
		return entities;
	}

	public String getName() {
		return this.name;
	}

	public DungeonConfig getConfig() {
		return this.config;
	}

	public Integer getDelay() {
		return this.delay;
	}

	public List<DungeonEntity<?>> getMobs() {
		return this.mobs;
	}

	public void setDelay(final Integer delay) {
		this.delay = delay;
	}

	public void setMobs(final List<DungeonEntity<?>> mobs) {
		this.mobs = mobs;
	}

}
