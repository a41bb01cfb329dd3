/*
 * Keeps the registry of custom spawners, keyed by block location, and connects it to disk, event
 * listeners and stacked mobs. register loads the spawners-info YAML, registers the mob stacker
 * module and listeners, loads each JSON spawner file into the concurrent map and schedules a
 * periodic save; unregister saves synchronously. Placing, breaking, exploding and upgrading use
 * methods here that change a spawner's level, drop or give spawner items and refresh holograms.
 * Stacked mobs carry their count and spawner level in entity metadata, which the merge lookups
 * read and updateEntityData writes into the custom name. Many public methods return fixed defaults
 * for subclasses to override.
 */
package net.syneren.common.spawners;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Files;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobstacker.MobStacker;
import net.syneren.common.modules.modules.statistics.statistics.EntityStatistics;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.spawners.commands.SpawnersCommand;
import net.syneren.common.spawners.events.SpawnerDropEvent;
import net.syneren.common.spawners.events.SpawnerRemoveEvent;
import net.syneren.common.spawners.gui.SpawnerClick;
import net.syneren.common.spawners.listenes.AntiSpawnerChange;
import net.syneren.common.spawners.listenes.BreakSpawner;
import net.syneren.common.spawners.listenes.ExplodeSpawner;
import net.syneren.common.spawners.listenes.PlaceSpawner;
import net.syneren.common.spawners.listenes.UpgradeSpawner;
import net.syneren.common.spawners.listenes.hologramhook.HolographicDisplaysHook;
import net.syneren.common.spawners.listenes.prespawnerspawn.PreSpawnerSpawnSyneren;
import net.syneren.common.spawners.listenes.prespawnerspawn.PreSpawnerSpawnPaper;
import net.syneren.common.spawners.listenes.spawnerspawn.SpawnerSpawn;
import net.syneren.common.spawners.upgrades.AbstractSpawnerUpgrade;
import net.syneren.common.spawners.upgrades.SpawnerSpecialMeta;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.mob.AIUtils;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.nms.SpawnUtils;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Generic so subclasses can work with their own Spawner subtype; the base newSpawner and load cast
 * AbstractSpawner instances to T, so a subclass with another T needs its own versions of both.
 */
public class AbstractSpawners<T extends Spawner> {

	/**
	 * Keys stored in each stacked mob's metadata map: STACKED_KEY holds how many mobs one entity
	 * stands for, and SPAWNER_LEVEL_KEY holds the level of the spawner that made it, read when
	 * mobs of different levels must not merge.
	 */
	public static final MetadataKey<Integer> STACKED_KEY = MetadataKey.createIntegerKey("stacked");
	public static final MetadataKey<Integer> SPAWNER_LEVEL_KEY = MetadataKey.createIntegerKey("spawner-level");
	public static final MetadataKey<Integer> SPAWNER_PRESTIGE_LEVEL = MetadataKey.createIntegerKey("spawner-prestige");
	public static final MetadataKey<Double> SPAWNER_EXP_BOOST = MetadataKey.createDoubleKey("spawner-exp-boost");
	public static final MetadataKey<Double> SPAWNER_LOOT_BOOST = MetadataKey.createDoubleKey("spawner-loot-boost");
	public static final MetadataKey<Double> SPAWNER_HEADS_BOOST = MetadataKey.createDoubleKey("spawner-heads-boost");
	/**
	 * Interval of the periodic save in ticks: 20 * 60 * 15 = 18000 ticks, fifteen minutes at 20
	 * ticks per second.
	 */
	private static final int SAVE_TIME = 20 * 60 * 15;
	/**
	 * Resolved lazily on first use from the data folder and then cached in these static fields.
	 */
	private static File spawnerFolder, buggedSpawnerFolder;
	@Getter
	protected final List<T> EMPTY_LIST = new ArrayList<T>() {
		@Override
		public boolean isEmpty() {
			return true;
		}
	};
	/**
	 * Upgrade definitions keyed by an integer; getUpgrades returns this same instance, so callers
	 * fill and read it directly.
	 */
	private final Map<Integer, AbstractSpawnerUpgrade> upgrades = new HashMap<>();
	@Getter
	@Setter
	public Map<LazyLocation, T> spawners = Maps.newConcurrentMap();
	@Getter
	@Setter
	private HolographicDisplaysHook<T> hologramHook;
	@Getter
	@Setter
	private boolean saving = false;
	@Getter
	@Setter
	private boolean placingAllowed = true;
	@Getter
	@Setter
	FileConfiguration spawnersInfo = null;

	/**
	 * The spawners subfolder of the data folder, where each spawner is a .json file read by
	 * loadSpawners.
	 */
	public static File getSpawnerFolder() {
		if (spawnerFolder == null) {
			spawnerFolder = DataFolder.get().toPath().resolve("spawners").toFile();
		}
		return spawnerFolder;
	}

	/**
	 * Receives spawner files that failed to load, so they are kept out of the next load without
	 * being deleted.
	 */
	public static File getBuggedSpawnerFolder() {
		if (buggedSpawnerFolder == null) {
			buggedSpawnerFolder = DataFolder.get().toPath().resolve("spawners-bugged").toFile();
		}
		return buggedSpawnerFolder;
	}

	/**
	 * Must run before anything uses spawnersInfo or spawnerClick, since both are assigned here.
	 */
	public void register() {
		File file = DataFolder.get().toPath().resolve("spawners-info").toFile();
		// If the file cannot be created, registration stops here: no module, no listeners and no
		// spawners are loaded.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		spawnersInfo = YamlConfiguration.loadConfiguration(file);
		// A missing key is written back as true and saved at once, so later runs find the flag in
		// the file.
		if (spawnersInfo.contains("placingAllowed")) {
			placingAllowed = spawnersInfo.getBoolean("placingAllowed", true);
		} else {
			spawnersInfo.set("placingAllowed", true);
			saveSpawnersInfo();
		}
		// The mob stacker is created and registered before the listener checks below, which depend
		// on its isEnabled result.
		MobStacker<T> mobStacker = new MobStacker<>(this);
		Core.getInstance().registerModule(mobStacker);
		getSpawnerFolder().mkdirs();
		getBuggedSpawnerFolder().mkdirs();
		// Holograms are wired up only when the hologram plugin is present; otherwise hologramHook
		// stays null, which the update paths below check for.
		if (Bukkit.getPluginManager().getPlugin("HolographicDisplays") != null) {
			hologramHook = new HolographicDisplaysHook<>(this);
			Core.getInstance().registerListener(hologramHook);
			hologramHook.loop();
		}
		// The click handler comes from getSpawnerClick, so a subclass can supply its own, and is
		// stored in spawnerClick during this call; onSpawnerClickMenu depends on that field.
		Core.getInstance().registerListener(
				new AntiSpawnerChange<>(this), new PlaceSpawner<>(this), new BreakSpawner<>(this),
				new ExplodeSpawner<>(this),
				new UpgradeSpawner<>(this), spawnerClick = getSpawnerClick()
		);
		// Spawn listeners and pre-spawn hooks are only registered when the mob stacker is enabled.
		// The SynerenSpigot event is tried first, and the Paper event only if that class is
		// missing, so at most one pre-spawn listener is registered.
		if (mobStacker.isEnabled()) {
			Core.getInstance().registerListener(new SpawnerSpawn<>(this));
			boolean hooked = false;
			try {
				// Class.forName only probes whether the event class exists on this server; a
				// ClassNotFoundException means it does not.
				Class.forName("net.soltaro.events.SpawnerPreSpawnEvent");
				Core.getInstance().registerListener(new PreSpawnerSpawnSyneren<>(this));
				Logger.log("Successfully hooked into SynerenSpigot SpawnerPreSpawnEvent.");
				hooked = true;
			} catch (ClassNotFoundException e) {
				Logger.log("Could not hook into SynerenSpigot SpawnerPreSpawnEvent.");
			}
			if (!hooked) {
				try {
					Class.forName("com.destroystokyo.paper.event.entity.PreSpawnerSpawnEvent");
					Core.getInstance().registerListener(new PreSpawnerSpawnPaper<>(this));
					Logger.log("Successfully hooked into Paper (1.13+) PreSpawnerSpawnEvent.");
					hooked = true;
				} catch (ClassNotFoundException e) {
					Logger.log("Could not hook into Paper (1.13+) PreSpawnerSpawnEvent.");
				}
			}
		}
		// Spawners load after every listener is in place; the repeating task then saves
		// asynchronously every SAVE_TIME ticks, first running one full interval after
		// registration.
		loadSpawners();
		Core.getScheduler().runTaskTimer(() -> save(true), SAVE_TIME, SAVE_TIME);
	}

	/**
	 * Creates a new handler on each call; register keeps the one it gets, and subclasses may
	 * override this to supply their own menu handler.
	 */
	public SpawnerClick<T> getSpawnerClick() {
		return new SpawnerClick<>(this);
	}

	@Setter
	private SpawnerClick<T> spawnerClick;

	/**
	 * Builds a fresh map from every file in the spawner folder and then merges it into the live
	 * registry with putAll, so entries already present stay unless a loaded spawner shares their
	 * location.
	 */
	public void loadSpawners() {
		long now = System.currentTimeMillis();
		Logger.aqua("Starting to load all spawners.");
		Map<LazyLocation, T> spawners = Maps.newConcurrentMap();
		List<File> buggedFiles = Lists.newArrayList();
		File[] files = getSpawnerFolder().listFiles();
		if (files != null) {
			for (File file : files) {
				// loadSpawner returns null for non-JSON files as well as unreadable ones, so any
				// other file in the folder is also moved to the bugged folder.
				T spawner = loadSpawner(file);
				if (spawner != null) {
					// Two files whose spawners share a location collapse to one entry; the one
					// read later wins.
					spawners.put(spawner.getLazyLocation(), spawner);
				} else {
					buggedFiles.add(file);
				}
			}
		}
		if (buggedFiles.size() > 0) {
			Logger.red(buggedFiles.size() + " bugged spawners. Moved all to " + getBuggedSpawnerFolder().toString() + " folder.");
			for (File file : buggedFiles) {
				try {
					// A failed move is only printed; the file stays in the spawner folder and is
					// tried again on the next load.
					Files.move(file, new File(getBuggedSpawnerFolder().getAbsolutePath() + File.separator + file.getName()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		getSpawners().putAll(spawners);
		Logger.aqua(spawners.size() + " spawners have been loaded. Took " + (System.currentTimeMillis() - now) + "ms.");
	}

	/**
	 * Detaches holograms first and then saves on the calling thread, so the data is written before
	 * unregister returns.
	 */
	public void unregister() {
		if (hologramHook != null) {
			hologramHook.unregister();
		}
		save(false);
	}

	public void saveSpawnersInfo() {
		File file = DataFolder.get().toPath().resolve("spawners-info").toFile();
		try {
			spawnersInfo.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With async the whole pass runs on a scheduler task and each spawner is told it is saved off
	 * the main thread; otherwise everything runs right here.
	 */
	private void save(boolean async) {
		if (async) {
			Core.getScheduler().runTaskAsynchronously(() -> saveSync(true));
		} else {
			saveSync(false);
		}
	}

	@SuppressWarnings("unused")
	public void saveSync(boolean async) {
		// An empty registry skips the save entirely, including the saving flag and the log lines.
		if (spawners.size() < 1) return;
		saving = true;
		Logger.aqua("Starting spawners saving...");
		int savedSpawners = 0;
		long now = System.currentTimeMillis();
		for (T spawner : spawners.values()) {
			// Only spawners flagged as changed are written, and the flag is cleared right after;
			// with 500 spawners of which 12 are flagged, the pass makes 12 writes and logs 12.
			if (!spawner.isNeedsSaving()) continue;
			spawner.save(async);
			spawner.setNeedsSaving(false);
			savedSpawners++;
		}
		Logger.aqua("Successfully saved " + savedSpawners + " spawners... Took " + (System.currentTimeMillis() - now) + " ms.");
		saving = false;
	}

	/**
	 * Both short forms create a level-1 spawner at the block location; like every newSpawner
	 * overload they do not add it to the registry, which is addSpawnerToSystem's job.
	 */
	public T newSpawner(CreatureSpawner creatureSpawner) {
		return newSpawner(creatureSpawner.getSpawnedType(), 1, new LazyLocation(creatureSpawner.getBlock().getLocation()));
	}

	public T newSpawner(EntityType type, Location location) {
		return newSpawner(type, 1, new LazyLocation(location));
	}

	/**
	 * Each lookup wraps the location in a LazyLocation and reads the map; a location with no
	 * spawner gives null.
	 */
	public T getSpawner(CreatureSpawner creatureSpawner) {
		return getSpawner(creatureSpawner.getLocation());
	}

	@SuppressWarnings("unused")
	public T getSpawner(Location loc) {
		return getSpawner(new LazyLocation(loc));
	}

	@SuppressWarnings("unused")
	public T getSpawner(LazyLocation loc) {
		return spawners.get(loc);
	}

	@SuppressWarnings("unused")
	public void removeSpawner(T s) {
		s.remove(true);
		new SpawnerRemoveEvent(s).callEvent();
		spawners.remove(s.getLazyLocation());
	}

	@SuppressWarnings("unused")
	public T newSpawner(EntityType type, int level, LazyLocation location) {
		return newSpawner(MobType.getByEntityType(type), level, location);
	}

	@SuppressWarnings({"unchecked", "unused"})
	public T newSpawner(MobType type, int level, LazyLocation location) {
		return (T) new AbstractSpawner(type, level, location);
	}

	@SuppressWarnings({"unused", "unchecked"})
	public T load(JsonObject object) {
		return (T) AbstractSpawner.deserialize(object);
	}

	@SuppressWarnings({"ConstantConditions", "UnstableApiUsage"})
	public void addSpawnerToSystem(@NonNull T spawner) {
		if (spawner == null)
			throw new NullPointerException("spawner is marked non-null but is null");
		getSpawners().put(spawner.getLazyLocation(), spawner);
	}

	@SuppressWarnings({"ConstantConditions", "UnstableApiUsage"})
	public boolean canPlace(@NonNull Member member, @NonNull Location location) {
		if (member == null)
			throw new NullPointerException("member is marked non-null but is null");
		if (location == null)
			throw new NullPointerException("location is marked non-null but is null");

		if (member.isOp()) return true;

		if (!WGAPI.canBuild(member, location)) {
			member.msg("&c&l(!)&c You do not have permission to place spawners here.");
			return false;
		}
		return true;
	}

	@SuppressWarnings({"ConstantConditions", "UnstableApiUsage"})
	public boolean canBreak(@NonNull Member member, @NonNull Location location) {
		if (member == null)
			throw new NullPointerException("member is marked non-null but is null");
		if (location == null)
			throw new NullPointerException("location is marked non-null but is null");

		if (member.isOp()) return true;

		if (!WGAPI.canBuild(member, location)) {
			member.msg("&c&l(!)&c You do not have permission to break spawners here.");
			return false;
		}
		return true;
	}

	/**
	 * Only names ending in .json are parsed; any read or parse error is printed, logged and turned
	 * into null. The reader is closed by try-with-resources on both paths.
	 */
	public T loadSpawner(File file) {
		if (file.getName().endsWith(".json")) {
			try (InputStreamReader reader = IOUils.createReader(file)) {
				JsonObject object = GsonProvider.readObject(reader);
				return load(object);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("////////////////\nError loading spawner!\n////////////////");
				return null;
			}
		}
		return null;
	}

	/**
	 * Reads the entity type stored in a spawner item and builds a level-1 spawner with no
	 * location, fit for comparison but not for the registry; an item without a type gives null.
	 */
	public T itemStackToSpawner(ItemStack itemStack) {
		EntityType entityTypeFromSpawnerItem;
		entityTypeFromSpawnerItem = MobType.getEntiyTypeFromItemStack(itemStack);
		if (entityTypeFromSpawnerItem == null) return null;
		return newSpawner(entityTypeFromSpawnerItem, 1, null);
	}

	/**
	 * The amount becomes the stack size; only the mob type goes into the item, not the level or
	 * other spawner state.
	 */
	public ItemStack getSpawnerItem(T spawner, int amount) {
		return getSpawner(spawner.getType(), amount);
	}

	/**
	 * An item merges only when its entity type equals the spawner's; an item without a readable
	 * type never does.
	 */
	public boolean canSpawnerMergeWithItemStack(ItemStack stack, T spawner) {
		EntityType entityTypeFromSpawnerItem;
		entityTypeFromSpawnerItem = MobType.getEntiyTypeFromItemStack(stack);
		if (entityTypeFromSpawnerItem == null) return false;
		return spawner.getEntityType() == entityTypeFromSpawnerItem;
	}

	/**
	 * Walks each level the spawner would pass through and checks the EXP cost of any special level
	 * on the way against one running balance. If any level cannot be paid the result is 0.
	 * Example: level 4, increase 3, specials at 5 costing 100 and 7 costing 300, member has 350:
	 * level 5 leaves 250, level 6 costs nothing, level 7 needs 300, so 0 is returned. With the
	 * base getSpecials the list is empty and the increase comes back unchanged.
	 */
	public int handleSpecials(@Nullable T currentSpawner, int spawnerLevelIncrease, Member member, boolean sendMessage, boolean removeExp) {
		if (getSpecials() == null || getSpecials().isEmpty()) {
			return spawnerLevelIncrease;
		}
		int currentSpawnerLevel = 0;
		if (currentSpawner != null) {
			currentSpawnerLevel = currentSpawner.getLevel();
		}
		// A mutable counter shared with handleSpecialsUpdate, which subtracts each paid cost from
		// it.
		AtomicInteger currentEXP = new AtomicInteger(member.getExperience());
		for (int i = 0; i < spawnerLevelIncrease; i++) {
			int checkLevel = currentSpawnerLevel + i + 1;
			SpecialUpgradeState specialUpgradeState = handleSpecialsUpdate(checkLevel, member, currentEXP, sendMessage, removeExp);
			if (specialUpgradeState == SpecialUpgradeState.NOT_ENOUGH_EXP) {
				spawnerLevelIncrease = 0;
				break;
			}
		}
		return spawnerLevelIncrease;
	}

	/**
	 * Uses the first special meta whose level equals checkLevel; with removeExp the cost is also
	 * taken from the member and shown in chat, otherwise only the running balance shrinks. Levels
	 * with no meta cost nothing.
	 */
	private SpecialUpgradeState handleSpecialsUpdate(int checkLevel, Member member, AtomicInteger currentExpLevel, boolean sendMessage, boolean removeExp) {
		for (SpawnerSpecialMeta meta : getSpecials()) {
			if (checkLevel == meta.getLevel()) {
				if (currentExpLevel.get() >= meta.getExp()) {
					currentExpLevel.set(currentExpLevel.get() - meta.getExp());
					if (removeExp) {
						member.setExperience(member.getExperience() - meta.getExp());
						member.msg("&c&l- " + Util.format(meta.getExp()) + " EXP");
					}
					return SpecialUpgradeState.SUCCESSFULLY_PAID_EXPERIENCE;
				} else {
					if (sendMessage) {
						member.msg("&e&l(!)&f Not enough EXP to level up to level " + checkLevel + ".");
					}
					return SpecialUpgradeState.NOT_ENOUGH_EXP;
				}
			}
		}
		return SpecialUpgradeState.NO_SPECIAL_META_FOR_THIS_LEVEL;
	}

	/**
	 * Spawners merge only with the same mob type and while the target is not exactly at the
	 * maximum level.
	 */
	public boolean canSpawnerMergeWithSpawner(T target, T merge) {
		if (target.getType() != merge.getType()) return false;
		return target.getLevel() != getMaxSpawnerLevel();
	}

	/**
	 * The mob type goes into the item's block state, which is written back before the display name
	 * is set on the same meta and applied again.
	 */
	public ItemStack getSpawner(MobType mobType, int amount) {
		ItemStack item = new ItemStack(
				Core.getCompatibilityAPI().getMobSpawner(),
				amount
		);
		ItemMeta meta = item.getItemMeta();
		BlockStateMeta bsm = (BlockStateMeta) meta;
		CreatureSpawner cs = (CreatureSpawner) bsm.getBlockState();
		String name = Util.color("&e" + mobType.getName() + "&f Spawner");
		cs.setSpawnedType(mobType.getType());
		bsm.setBlockState(cs);
		item.setItemMeta(bsm);
		bsm.setDisplayName(name);
		item.setItemMeta(bsm);
		return item;
	}

	/**
	 * In this class a prestiged spawner is the plain spawner item; subclasses can override it.
	 */
	public ItemStack getPrestigedSpawner(MobType mobType, int amount) {
		return getSpawner(mobType, amount);
	}

	/**
	 * Drops one item of the spawner's type with the world's natural scatter.
	 */
	public void dropSpawner(Location location, T spawner) {
		ItemStack item = getSpawnerItem(spawner, 1);
		location.getWorld().dropItemNaturally(location, item);
	}

	/**
	 * Searches 16 blocks out along each axis and returns the first stack that can take more mobs,
	 * or null.
	 */
	public ObjectSet<LivingEntity, MetadataMap> findNearbyEntity(T spawner, Location location) {
		return getNearbyEntity(spawner, location.getWorld().getNearbyEntities(location, 16, 16, 16));
	}

	/**
	 * Probes every block position in a cube of side 2 * radius + 1 around the location's block, so
	 * radius 2 checks 125 map keys; spawners failing the predicate are left out.
	 */
	public List<T> getNearbySpawners(Location location, int radius, Predicate<T> predicate) {
		List<T> spawners = new ArrayList<>();
		World world = location.getWorld();
		int blockX = location.getBlockX();
		int blockY = location.getBlockY();
		int blockZ = location.getBlockZ();
		for (int x = blockX - radius; x <= blockX + radius; x++) {
			for (int y = blockY - radius; y <= blockY + radius; y++) {
				for (int z = blockZ - radius; z <= blockZ + radius; z++) {
					T spawner = getSpawner(new LazyLocation(world.getName(), x, y, z));
					if (spawner != null) {
						if (predicate.test(spawner)) {
							spawners.add(spawner);
						}
					}
				}
			}
		}
		return spawners;
	}

	/**
	 * Same cube as getNearbySpawners, but stops at the first spawner found.
	 */
	public boolean isSpawnerNearby(Location location, int radius) {
		World world = location.getWorld();
		int blockX = location.getBlockX();
		int blockY = location.getBlockY();
		int blockZ = location.getBlockZ();
		for (int x = blockX - radius; x <= blockX + radius; x++) {
			for (int y = blockY - radius; y <= blockY + radius; y++) {
				for (int z = blockZ - radius; z <= blockZ + radius; z++) {
					T spawner = getSpawner(new LazyLocation(world.getName(), x, y, z));
					if (spawner != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Fixed defaults for subclasses to override: a level cap of 28, and a drop chance of 50 handed
	 * to SpawnerDropEvent.
	 */
	public int getMaxSpawnerLevel() {
		return 28;
	}

	public double getDropChanceOnExplode() {
		return 50;
	}

	/**
	 * A new empty list on each call, so handleSpecials leaves the increase unchanged unless a
	 * subclass supplies special levels.
	 */
	public List<SpawnerSpecialMeta> getSpecials() {
		return Lists.newArrayList();
	}

	public void onSpawnerClick(Member member, T spawner) {
		onSpawnerClickMenu(member, spawner).openMenu(member);
	}

	/**
	 * Relies on spawnerClick, which stays null until register has run.
	 */
	public Menu<Member> onSpawnerClickMenu(Member member, T spawner) {
		return spawnerClick.getUpgradeMenu(spawner);
	}

	public void needRankMessage(Member member, T spawner) {
		member.msg("&c&l(!)&c You need a VIP rank to silk drop spawners.");
	}

	/**
	 * Compares by enum name so either spawner material name matches without referring to the
	 * constant; null gives false.
	 */
	public final boolean isSpawnerMaterial(Material mat) {
		String name = mat == null ? "" : mat.toString();
		return name.equals("MOB_SPAWNER") || name.equals("SPAWNER");
	}

	/**
	 * Items whose type name contains MONSTER_EGG or ends in SPAWN_EGG count as eggs; a null item
	 * gives false.
	 */
	public final boolean isEgg(ItemStack item) {
		String name = item == null ? "" : item.getType().toString();
		return name.contains("MONSTER_EGG") || name.endsWith("SPAWN_EGG");
	}

	/**
	 * The line is the level, an X and the upper-cased name, with colours picked by server type;
	 * unlisted types get the same colours as the second branch. A level 12 spawner named Zombie
	 * reads 12X ZOMBIE.
	 */
	public String getHologramLayout(T spawner) {
		if (Core.getType() == ServerType.JARTEX) {
			return Util.color("&e&l" + Util.format(spawner.getLevel()) + "X &6&l" + spawner.getName().toUpperCase());
		} else if (Core.getType() == ServerType.PIKA) {
			return Util.color("&b&l" + Util.format(spawner.getLevel()) + "X &c&l" + spawner.getName().toUpperCase());
		} else if (Core.getType() == ServerType.SNAP) {
			return Util.color("&a&l" + Util.format(spawner.getLevel()) + "X &n&l" + spawner.getName().toUpperCase());
		}
		return Util.color("&b&l" + Util.format(spawner.getLevel()) + "X &c&l" + spawner.getName().toUpperCase());
	}

	/**
	 * Hooks for subclasses: onMaxLevelReached, handleExtraCreateEntity and onBrokeSpawner do
	 * nothing here, while handleExtraMobLayout and handleEntityMerge pass their input through.
	 */
	public void onMaxLevelReached(Member placer, T spawner) {
	}

	public void handleExtraCreateEntity(MetadataMap map, Entity entity, T spawner) {
	}

	public String handleExtraMobLayout(MetadataMap map, String mobLayout, MobType mobType, int stacked) {
		return mobLayout;
	}

	public ObjectSet<LivingEntity, MetadataMap> handleEntityMerge(MetadataMap map, T spawner, LivingEntity entity) {
		return new ObjectSet<>(entity, map);
	}

	/**
	 * Returns the first living entity of the spawner's type that getEntityMerge accepts, or null
	 * when none does.
	 */
	private ObjectSet<LivingEntity, MetadataMap> getNearbyEntity(T spawner, Collection<Entity> entities) {
		ObjectSet<LivingEntity, MetadataMap> found = null;
		for (Entity e : entities) {
			if (!(e instanceof LivingEntity)) continue;
			if (e.getType() != spawner.getEntityType()) continue;
			ObjectSet<LivingEntity, MetadataMap> map = getEntityMerge(spawner, (LivingEntity) e);
			if (map != null) {
				found = map;
				break;
			}
		}
		return found;
	}

	/**
	 * Rejects entities without metadata, without a stack count, or already at the stacker maximum:
	 * with a maximum of 200, a stack of 200 is skipped and one of 199 qualifies. When levels are
	 * split, an entity from a spawner of another level is skipped too, but one with no stored
	 * level still qualifies.
	 */
	private ObjectSet<LivingEntity, MetadataMap> getEntityMerge(T spawner, LivingEntity entity) {
		MetadataMap map = Metadata.getForEntity(entity).orElse(null);
		if (map == null) return null;
		Integer stacked = map.get(STACKED_KEY).orElse(null);
		if (stacked == null) return null;
		if (stacked >= MobStacker.getMax()) return null;

		if (MobStacker.isSplitDifferentLevels()) {
			Integer nearbyMobSpawnerLevel = map.get(SPAWNER_LEVEL_KEY).orElse(null);
			if (nearbyMobSpawnerLevel != null) {
				// The Integer is unboxed against the int, so this is a numeric comparison.
				if (nearbyMobSpawnerLevel != spawner.getLevel()) {
					return null;
				}
			}
		}

		return handleEntityMerge(map, spawner, entity);
	}

	/**
	 * Counts below 1 spawn nothing. The old metadata is copied onto the new entity before it
	 * spawns, and the new count and name are applied after.
	 */
	public void respawn(Location location, MobType type, int newStacked, MetadataMap previousEntityMap) {
		if (newStacked < 1) return;
		Object entity = SpawnUtils.getInstance().createEntity(location, type.getType());
		Entity bukkitEntity = SpawnUtils.getInstance().getBukkitEntity(entity);
		bukkitEntity.setCustomNameVisible(true);
		MetadataMap newMap = Metadata.provideForEntity(bukkitEntity);
		newMap.copyValues(previousEntityMap);
		SpawnUtils.getInstance().spawn(location.getWorld(), entity, CreatureSpawnEvent.SpawnReason.CUSTOM);
		updateEntityData(bukkitEntity, newStacked, newMap);
	}

	/**
	 * Tags a freshly spawned entity as a stack: records the spawner level when levels are split,
	 * lets subclasses add data, writes the count and name, and adds the count to the entity
	 * statistics.
	 */
	public void createEntity(Entity entity, int stacked, T spawner) {
		SpawnersCommand.debug(() -> "createEntity. stacked: " + stacked + " spawner: " + spawner);
		MetadataMap map = Metadata.provideForEntity(entity);
		if (MobStacker.isSplitDifferentLevels()) {
			map.put(SPAWNER_LEVEL_KEY, spawner.getLevel());
		}
		entity.setCustomNameVisible(true);
		handleExtraCreateEntity(map, entity, spawner);
		updateEntityData(entity, stacked, map);
		EntityStatistics.add(entity.getType(), stacked);
	}

	@SuppressWarnings("unused")
	public void updateEntityData(Entity entity, int stacked, MetadataMap map) {
		SpawnersCommand.debug(() -> "updateEntity. stacked: " + stacked + " map size: " + map.asMap().size());
		MobType mobType = MobType.getByEntityType(entity.getType());
		if (MobStacker.isExtraNoAi()) {
			AIUtils.updateAi(entity);
		}
		if (mobType == null || entity.isDead() || map == null) {
			return;
		}
		map.put(STACKED_KEY, stacked);
		entity.setCustomName(getMobLayout(mobType, stacked, map));
	}

	/**
	 * Starts from the configured name, appends the extra part when enabled with {level} filled
	 * from the stored spawner level, lets subclasses adjust it, then fills {stacked} and {type}; a
	 * name of {stacked}x {type} with 5 zombies gives 5x ZOMBIE.
	 */
	private String getMobLayout(MobType mobType, int stacked, MetadataMap map) {
		String mobLayout = MobStacker.getMobName();
		String extra = null;
		if (MobStacker.isExtraName()) {
			extra = MobStacker.getMobNameExtra();
		}
		if (MobStacker.isSplitDifferentLevels()) {
			Integer spawnerLevel = map.get(SPAWNER_LEVEL_KEY).orElse(null);
			if (spawnerLevel != null) {
				if (MobStacker.isExtraName()) {
					if (extra != null) {
						extra = extra.replace("{level}", Util.format(spawnerLevel));
					}
				}
			}
		}
		if (extra != null) {
			mobLayout = mobLayout + extra;
		}
		mobLayout = handleExtraMobLayout(map, mobLayout, mobType, stacked);
		return mobLayout
			.replace("{stacked}", Util.format(stacked))
			.replace("{type}", mobType.getName().toUpperCase());
	}

	/**
	 * The level drops before any drop roll: level 10 with an increase of 3 leaves 7. When
	 * callEvent returns false nothing drops; otherwise listeners may have changed the chance that
	 * is rolled. The hologram is refreshed last either way.
	 */
	public void explodeSpawner(Block block, T spawner, int currentLevel, int spawnerLevelIncrease, boolean dropSpawner, @Nullable final Entity entity) {
		spawner.setLevel(currentLevel - spawnerLevelIncrease);
		if (dropSpawner) {
			double chance = getDropChanceOnExplode();
			SpawnerDropEvent spawnerDropEvent = new SpawnerDropEvent(spawner, block, chance, entity);
			if (spawnerDropEvent.callEvent()) {
				chance = spawnerDropEvent.getChance();
				if (Chance.chance(chance)) {
					dropSpawner(block.getLocation(), spawner);
				}
			}
		}
		if (getHologramHook() != null) {
			getHologramHook().handleUpdate(spawner);
		}
	}

	/**
	 * Null means any tool works; a subclass can return an item the member must hold to be given
	 * the spawner.
	 */
	public ItemStack getNeededBreakItem() {
		return null;
	}

	public void onBrokeSpawner(Member member) {
	}

	@SuppressWarnings("unused")
	public void breakSpawner(Member member, T spawner, boolean fullyBroken, boolean hasBreakSpawnerPermission, int spawnerLevelDecrease) {
		if (hasBreakSpawnerPermission) {
			boolean drop = true;
			if (getNeededBreakItem() != null) {
				if (member.getItemInHand() != null) {
					if (!member.getItemInHand().isSimilar(getNeededBreakItem())) {
						drop = false;
					}
				}
			}
			if (drop) {
				if (member.getGameMode() != GameMode.CREATIVE) {
					member.giveItem(getSpawnerItem(spawner, spawnerLevelDecrease));
				}
				// A decrease of 1 uses the singular word Spawner; any other amount uses Spawners.
				String amountDisplay = Util.format(spawnerLevelDecrease) + "x " + spawner.getDisplayName() + " " + (spawnerLevelDecrease == 1 ? "Spawner" : "Spawners");
				if (fullyBroken) {
					member.msg("&c&l(!)&f You broke &e" + amountDisplay + "&f.");
				} else {
					member.msg("&c&l(!)&f You have &cdowngraded &fthis spawner.");
				}
				onBrokeSpawner(member);
			}
		} else {
			needRankMessage(member, spawner);
		}
		int newLevel = spawner.getLevel() - spawnerLevelDecrease;
		if (newLevel < 0) {
			newLevel = 0;
		}
		spawner.setLevel(newLevel);
		if (getHologramHook() != null) {
			getHologramHook().handleUpdate(spawner);
		}
	}

	public Map<Integer, AbstractSpawnerUpgrade> getUpgrades() {
		return upgrades;
	}

	/**
	 * Result of checking one level in handleSpecialsUpdate; only NOT_ENOUGH_EXP changes what
	 * handleSpecials returns.
	 */
	enum SpecialUpgradeState {
		NO_SPECIAL_META_FOR_THIS_LEVEL,
		NOT_ENOUGH_EXP,
		SUCCESSFULLY_PAID_EXPERIENCE
	}
}
