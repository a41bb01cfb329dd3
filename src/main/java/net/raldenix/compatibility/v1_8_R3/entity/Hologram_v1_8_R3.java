/*
 * Shows floating text lines to selected players as invisible armor stands with gravity off, built
 * only as packets. The constructor makes one spawn packet and one destroy packet for each
 * non-blank line, caches them by line index, and records the entity id read back from each spawn
 * packet. display, destroy, respawn and changeText replay these cached packets, and players
 * records who has been sent the spawns. Server classes and members are reached through reflection
 * handles: the class handles are static, and the constructors, methods and fields are resolved
 * again for each instance.
 */
package net.raldenix.compatibility.v1_8_R3.entity;

import static net.syneren.common.utils.nms.ReflectionUtils.getRefClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.raldenix.compatibility.api.entity.Hologram;
import net.syneren.common.utils.nms.ReflectionUtils.RefClass;
import net.syneren.common.utils.nms.ReflectionUtils.RefConstructor;
import net.syneren.common.utils.nms.ReflectionUtils.RefField;
import net.syneren.common.utils.nms.ReflectionUtils.RefMethod;
import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class Hologram_v1_8_R3 implements Hologram {

	private static final RefClass nmsEntityArmorStand = getRefClass("{nms}.EntityArmorStand");
	private static final RefClass nmsWorld = getRefClass("{nms}.World");
	private static final RefClass nmsEntity = getRefClass("{nms}.Entity");
	private static final RefClass craftWorld = getRefClass("{cb}.CraftWorld");
	private static final RefClass nmsEntityLiving = getRefClass("{nms}.EntityLiving");
	private static final RefClass craftArmorStand = getRefClass("{cb}.entity.CraftArmorStand");

	private final RefClass nmsPacketPlayOutSpawnEntityLiving = getRefClass("{nms}.PacketPlayOutSpawnEntityLiving");
	/**
	 * An armor stand is an EntityLiving, so this constructor accepts the stand built in getPacket.
	 */
	private final RefConstructor createNmsPacketPlayOutSpawnEntityLiving = getNmsPacketPlayOutSpawnEntityLiving()
			.getConstructor(getNmsEntityLiving());
	private final RefConstructor createArmorStand = getNmsEntityArmorStand().getConstructor(getNmsWorld());

	private final RefClass nmsPacketPlayOutEntityDestroy = getRefClass("{nms}.PacketPlayOutEntityDestroy");
	/**
	 * The destroy packet's constructor takes a single int[] of entity ids.
	 */
	private final RefConstructor createNmsPacketPlayOutEntityDestroy = getNmsPacketPlayOutEntityDestroy()
			.getConstructor(int[].class);

	private final RefClass nmsPacket = getRefClass("{nms}.Packet");

	private final RefMethod craftWorldHandleMethod = getCraftWorld().getMethod("getHandle");
	private final RefMethod nmsEntitySetCustomNameVisibleMethod = getNmsEntity().getMethod("setCustomNameVisible",
			boolean.class);
	private final RefMethod nmsEntityArmorStandSetCustomNameMethod = getNmsEntityArmorStand().getMethod("setCustomName",
			String.class);
	private final RefMethod nmsEntityArmorStandSetGravity = getNmsEntityArmorStand().getMethod("setGravity",
			boolean.class);
	private final RefMethod nmsEntityArmorStandSetInvisible = getNmsEntityArmorStand().getMethod("setInvisible",
			boolean.class);
	private final RefMethod nmsEntityArmorStandSetLocation = getNmsEntityArmorStand().getMethod("setLocation",
			double.class, double.class, double.class, float.class, float.class);
	private final RefMethod nmsEntityArmorStandSetMarker = getNmsEntityArmorStand().getMethod("n", boolean.class);
	// Field "a" of the spawn packet holds the entity id
	private final RefField nmsPacketPlayOutSpawnEntityLivingGetAField = getNmsPacketPlayOutSpawnEntityLiving()
			.getField("a");

	/**
	 * destroyCache and spawnCache run parallel to lines by index. players has no duplicates, and
	 * ids holds only ids of lines that got an entity.
	 */
	private final List<Object> destroyCache;
	private final List<Object> spawnCache;
	private final List<UUID> players;
	private final List<String> lines;
	private final List<Integer> ids;
	private final Location location;
	private final double spacing;
	/**
	 * Default vertical gap between lines, in blocks.
	 */
	private final static double ABS = 0.23;

	public Hologram_v1_8_R3(Location loc, String... lines) {
		this(loc, Arrays.asList(lines));
	}

	public Hologram_v1_8_R3(Location location, List<String> lines) {
		this(location, lines, ABS);
	}

	public Hologram_v1_8_R3(Location location, List<String> lines, double spacing) {
		// The caller's list is stored as it is, and changeText writes into it, so it must allow
		// set.
		this.lines = lines;
		this.location = location;
		this.players = new ArrayList<>();
		this.spawnCache = new ArrayList<>();
		this.destroyCache = new ArrayList<>();
		this.ids = new ArrayList<>();
		this.spacing = spacing;

		// The top line starts spacing*size - 1.97 above location, and each line steps down by
		// spacing. For 3 lines at 0.23 the offsets are -1.28, -1.51 and -1.74.
		Location displayLoc = location.clone()
				.add(0, this.spacing * lines.size() - 1.97, 0);
		for (int i = 0; i < lines.size(); i++) {
			String line = this.lines.get(i);
			// Blank or reset-only lines still use up their spacing but get no entity. Their cache
			// slots hold null so cache indices keep matching line numbers; the id list can still
			// be shorter than lines.
			if (line == null || line.isEmpty() || line.equals(" ") || line.equalsIgnoreCase("&r")
					|| line.equalsIgnoreCase("§r")) {
				this.spawnCache.add(null);
				this.destroyCache.add(null);
				displayLoc.add(0, this.spacing * -1, 0);
				continue;
			}
			Object packet = getPacket(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(),
					displayLoc.getZ(), line);
			this.spawnCache.add(packet);
			// The id is read from the spawn packet so the destroy packet targets that same armor
			// stand.
			int entityId = (int) getNmsPacketPlayOutSpawnEntityLivingGetAField().of(packet).get();
			this.ids.add(entityId);
			Object destroyPacket = getDestroyPacket(entityId);
			this.destroyCache.add(destroyPacket);
			displayLoc.add(0, this.spacing * -1, 0);
		}
	}

	@Override
	public void display(@NotNull Player player) {
		// Non-CraftPlayer wrappers are resolved with getPlayer(). A null result means the player
		// is offline, and nothing is sent.
		if (!(player instanceof CraftPlayer)) {
			player = player.getPlayer();
		}
		if (player == null) {
			return;
		}

		for (Object o : this.spawnCache) {
			// Null slots left by blank lines fail instanceof and are skipped.
			if (o instanceof Packet) {
				sendPacket(player, (Packet<?>) o);
			}
		}

		// Removing before adding keeps one entry per player.
		this.players.remove(player.getUniqueId());
		this.players.add(player.getUniqueId());
	}

	@Override
	public void destroy(@NotNull Player player) {
		if (!(player instanceof CraftPlayer)) {
			player = player.getPlayer();
		}

		if (player == null) {
			return;
		}
		// Destroy packets go only to players recorded as having received the spawns; iteration
		// runs over a snapshot copy of the cache.
		if (this.players.contains(player.getUniqueId())) {
			for (Object objectPacket : new ArrayList<>(this.destroyCache)) {
				if (objectPacket instanceof Packet) {
					sendPacket(player, (Packet<?>) objectPacket);
				}
			}
			this.players.remove(player.getUniqueId());
		}
	}

	@Override
	public boolean canSee(@NotNull Player player) {
		// Reports only this hologram's record, not what the client currently shows.
		return this.players.contains(player.getUniqueId());
	}

	@Override
	public void changeText(int line, String text) {
		// changeText indexes spawnCache and destroyCache by line number; blank lines keep a null
		// slot there, so the indices stay aligned.
		this.lines.set(line, text);
		Location displayLoc = this.location.clone()
				.add(0, this.spacing * this.lines.size() - this.spacing * line - 1.97, 0);
		// A new armor stand with a new id is built instead of renaming the old one. Unlike the
		// constructor, blank text here still gets an entity.
		Object spawnPacket = getPacket(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(),
				displayLoc.getZ(), text);
		Object oldSpawn = this.spawnCache.set(line, spawnPacket);
		if (oldSpawn instanceof Packet) {
			Integer entityId = (Integer) getNmsPacketPlayOutSpawnEntityLivingGetAField().of(oldSpawn).get();
			// entityId is an Integer, so this removes that value from ids rather than the element
			// at that index.
			this.ids.remove(entityId);
		}
		Integer entityId = (Integer) getNmsPacketPlayOutSpawnEntityLivingGetAField().of(spawnPacket).get();
		// The new id is appended, so after changes ids no longer follows line order.
		this.ids.add(entityId);
		Object destroyPacket = getDestroyPacket(entityId);
		Object oldDestroy = this.destroyCache.set(line, destroyPacket);
		// Each viewer gets the old stand destroyed and the new one spawned. A previously blank
		// slot has no destroy packet, so only the spawn is sent.
		this.players.forEach(u -> replaceLine(u, oldDestroy, spawnPacket));
	}

	private void replaceLine(UUID player, Object destroy, Object spawn) {
		// Offline players are skipped but stay in players.
		Player target = Bukkit.getPlayer(player);
		if (target != null) {
			if (destroy instanceof Packet) {
				sendPacket(target, (Packet<?>) destroy);
			}
			if (spawn instanceof Packet) {
				sendPacket(target, (Packet<?>) spawn);
			}

		}
	}

	@Override
	public List<Integer> getEntityIds() {
		// The live list is returned, so callers see later changes made by changeText.
		return this.ids;
	}

	/**
	 * The armor stand is not added to the world here; clients see it only through the spawn
	 * packet. All flags are set before the packet is built from the stand. Null is returned if a
	 * reflective call throws a security or argument exception.
	 */
	private Object getPacket(World w, double x, double y, double z, String text) {
        try {
            Object craftWorld = getCraftWorldHandleMethod().of(w).call();
            Object nmsArmorStand = getCreateArmorStand().create(craftWorld);
            getNmsEntityArmorStandSetCustomNameMethod().of(nmsArmorStand).call(text);
            getNmsEntitySetCustomNameVisibleMethod().of(nmsArmorStand).call(true);
            getNmsEntityArmorStandSetGravity().of(nmsArmorStand).call(false);
            getNmsEntityArmorStandSetLocation().of(nmsArmorStand).call(x, y, z, 0.0F, 0.0F);
            getNmsEntityArmorStandSetInvisible().of(nmsArmorStand).call(true);
            return getCreateNmsPacketPlayOutSpawnEntityLiving().create(nmsArmorStand);
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
	}

	private Object getDestroyPacket(int... id) {
        try {
            // Casting to Object passes the int[] as the one constructor argument instead of
            // spreading it as varargs.
            return getCreateNmsPacketPlayOutEntityDestroy().create((Object) id);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
	}

	@Override
	public void respawn(Player player) {
		if (!(player instanceof CraftPlayer)) {
			player = player.getPlayer();
		}

		if (player == null) {
			return;
		}
		// destroy does nothing for players not already recorded, so a first call simply spawns the
		// hologram and records the player.
		destroy(player);
		display(player);
	}

	private void sendPacket(Player player, Packet<?> packet) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	/**
	 * These getters hand out the internal lists themselves, so changes made through them change
	 * the hologram's state.
	 */
	public List<Object> getDestroyCache() {
		return destroyCache;
	}

	public List<Object> getSpawnCache() {
		return spawnCache;
	}

	public List<UUID> getPlayers() {
		return players;
	}

	public List<String> getLines() {
		return lines;
	}

	public List<Integer> getIds() {
		return ids;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public double getSpacing() {
		return spacing;
	}

	public static RefClass getNmsEntityArmorStand() {
		return nmsEntityArmorStand;
	}

	public static RefClass getNmsWorld() {
		return nmsWorld;
	}

	public static RefClass getNmsEntity() {
		return nmsEntity;
	}

	public static RefClass getCraftWorld() {
		return craftWorld;
	}

	public static RefClass getNmsEntityLiving() {
		return nmsEntityLiving;
	}

	public static RefClass getCraftArmorStand() {
		return craftArmorStand;
	}

	/**
	 * Instance-level reflection handles, built for each hologram when it is constructed.
	 */
	public RefClass getNmsPacketPlayOutSpawnEntityLiving() {
		return nmsPacketPlayOutSpawnEntityLiving;
	}

	public RefConstructor getCreateNmsPacketPlayOutSpawnEntityLiving() {
		return createNmsPacketPlayOutSpawnEntityLiving;
	}

	public RefConstructor getCreateArmorStand() {
		return createArmorStand;
	}

	public RefClass getNmsPacketPlayOutEntityDestroy() {
		return nmsPacketPlayOutEntityDestroy;
	}

	public RefConstructor getCreateNmsPacketPlayOutEntityDestroy() {
		return createNmsPacketPlayOutEntityDestroy;
	}

	public RefClass getNmsPacket() {
		return nmsPacket;
	}

	public RefMethod getCraftWorldHandleMethod() {
		return craftWorldHandleMethod;
	}

	public RefMethod getNmsEntitySetCustomNameVisibleMethod() {
		return nmsEntitySetCustomNameVisibleMethod;
	}

	public RefMethod getNmsEntityArmorStandSetCustomNameMethod() {
		return nmsEntityArmorStandSetCustomNameMethod;
	}

	public RefMethod getNmsEntityArmorStandSetGravity() {
		return nmsEntityArmorStandSetGravity;
	}

	public RefMethod getNmsEntityArmorStandSetInvisible() {
		return nmsEntityArmorStandSetInvisible;
	}

	public RefMethod getNmsEntityArmorStandSetLocation() {
		return nmsEntityArmorStandSetLocation;
	}

	public RefMethod getNmsEntityArmorStandSetMarker() {
		return nmsEntityArmorStandSetMarker;
	}

	public RefField getNmsPacketPlayOutSpawnEntityLivingGetAField() {
		return nmsPacketPlayOutSpawnEntityLivingGetAField;
	}
}
