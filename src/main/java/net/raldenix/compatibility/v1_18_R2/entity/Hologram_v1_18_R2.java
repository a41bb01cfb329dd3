/*
 * Shows floating text lines to chosen players by sending client-side packets for invisible, named
 * armor stands that are built here but not added to the world. The constructor prepares, for each
 * line, a spawn and metadata packet pair plus a destroy packet, storing them in caches indexed by
 * line. display replays the spawn cache and records the player's UUID. destroy sends the destroy
 * packets only to recorded players, and changeText rebuilds one line's packets and resends them to
 * every recorded player. The players list is the shared state that ties these calls together.
 */
package net.raldenix.compatibility.v1_18_R2.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.raldenix.compatibility.api.entity.Hologram;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class Hologram_v1_18_R2 implements Hologram {
    /**
     * Vertical gap in blocks between consecutive lines when a constructor without a spacing
     * argument is used.
     */
    private static final double DEFAULT_SPACING = 0.23;

    private final List<PacketPlayOutEntityDestroy> destroyCache;
    /**
     * One entry per line: null for a skipped line, otherwise the spawn packet followed by the
     * metadata packet, in the order display sends them.
     */
    private final List<List<Packet<?>>> spawnCache;
    /**
     * UUIDs of players who were sent the spawn packets and have not been sent the destroy packets
     * since; display keeps each UUID at most once.
     */
    private final List<UUID> players;
    private final List<String> lines;
    /**
     * Holds ids only for lines that have a stand, so its indexes do not match line indexes.
     */
    private final List<Integer> ids;
    private final Location location;
    private final double spacing;

    public Hologram_v1_18_R2(Location loc, String... lines) {
        this(loc, Arrays.asList(lines));
    }

    public Hologram_v1_18_R2(Location location, List<String> lines) {
        this(location, lines, DEFAULT_SPACING);
    }

    public Hologram_v1_18_R2(Location location, List<String> lines, double spacing) {
        // The caller's list is stored as it is. changeText writes into it with set, so the list
        // must support set, and the caller sees those edits.
        this.lines = lines;
        this.location = location;
        this.players = new ArrayList<>();
        this.spawnCache = new ArrayList<>();
        this.destroyCache = new ArrayList<>();
        this.ids = new ArrayList<>();
        this.spacing = spacing;

        // The top line starts at spacing × count − 1.97 above the location, and each line steps
        // down by one spacing. For example, 3 lines at 0.23 sit at −1.28, −1.51 and −1.74.
        Location displayLoc = location.clone().add(0, this.spacing * lines.size() - 1.97D, 0);
        for(int i = 0; i < lines.size(); i++) {
            String line = this.lines.get(i);
            // Blank, single-space and reset-code-only lines get no stand but still take up one
            // spacing step, so later lines keep their positions. Their cache slots hold null.
            if(line == null || line.isEmpty() || line.equals(" ") || line.equalsIgnoreCase("&r") || line.equalsIgnoreCase("§r")) {
                spawnCache.add(null);
                destroyCache.add(null);
                // add changes the cloned location in place and returns it, so the reassignment
                // keeps the same object.
                displayLoc = displayLoc.add(0, this.spacing * -1, 0);
                continue;
            }
            EntityArmorStand armorStand = getArmorStand(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), line);
            PacketPlayOutSpawnEntity spawnPacket = new PacketPlayOutSpawnEntity(armorStand);
            PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.ae(), armorStand.ai(), true);
            // Spawn and metadata are kept as a pair per shown line; skipped lines hold null, so
            // spawnCache and destroyCache line up with lines, while ids lists only shown lines.
            spawnCache.add(Arrays.asList(spawnPacket, metadata));
            int entityId = armorStand.ae();
            ids.add(entityId);
            PacketPlayOutEntityDestroy destroyPacket = getDestroyPacket(entityId);
            destroyCache.add(destroyPacket);
            displayLoc = displayLoc.add(0, this.spacing * -1, 0);
        }
    }

    @Override
    public void display(@NotNull Player player) {
        // sendPacket casts to CraftPlayer, so other Player wrappers are swapped for getPlayer(),
        // which can be null.
        if(!(player instanceof CraftPlayer))
            player = player.getPlayer();
        if(player == null)
            return;

        for(List<Packet<?>> l : spawnCache)
            if(l != null) for(Packet<?> packet : l)
                sendPacket(player, packet);

        // Removing before adding keeps a single entry per UUID when display is called again for
        // the same player.
        players.remove(player.getUniqueId());
        players.add(player.getUniqueId());
    }

    @Override
    public void destroy(@NotNull Player player) {
        if(!(player instanceof CraftPlayer))
            player = player.getPlayer();
        if(player == null)
            return;
        // Players who were never shown the hologram get no packets and are left untouched.
        if(players.contains(player.getUniqueId())) {
            for(Packet<?> objectPacket : new ArrayList<>(destroyCache))
                if(objectPacket != null) sendPacket(player, objectPacket);
            players.remove(player.getUniqueId());
        }
    }

    @Override
    public void changeText(int line, String text) {
        // An index outside the list throws here, before any cache or packet changes.
        lines.set(line, text);
        // Position is recomputed from the line index, as in the constructor.
        Location displayLoc = location.clone().add(0, spacing * lines.size() - spacing * line - 1.97D, 0);
        EntityArmorStand armorStand = getArmorStand(location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), text);
        PacketPlayOutSpawnEntity spawnPacket = new PacketPlayOutSpawnEntity(armorStand);
        PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.ae(), armorStand.ai(), true);
        // The caches are indexed by line; a blank line's slot held null.
        List<Packet<?>> oldSpawn =
                spawnCache.set(line, Arrays.asList(spawnPacket, metadata));
        // Integer.valueOf makes this a remove by value, not by index. A slot that was skipped held
        // no id, so there is nothing to remove for it.
        if(oldSpawn != null) ids.remove(Integer.valueOf(((PacketPlayOutSpawnEntity) oldSpawn.get(0)).b()));
        ids.add(spawnPacket.b());
        PacketPlayOutEntityDestroy destroyPacket = getDestroyPacket(spawnPacket.b());
        PacketPlayOutEntityDestroy oldDestroy = destroyCache.set(line, destroyPacket);
        // Each recorded player gets the old line's destroy packet, if there was one, and then the
        // new spawn and metadata packets.
        players.forEach(user -> replaceLine(user, oldDestroy, spawnPacket, metadata));
    }

    private void replaceLine(UUID user, Packet<?> destroy, Packet<?> spawn, Packet<?> metadata) {
        // Offline players yield null and are skipped, but their UUIDs stay in players.
        Player player = Bukkit.getPlayer(user);
        if(player != null) {
            if(destroy != null) sendPacket(player, destroy);
            sendPacket(player, spawn);
            sendPacket(player, metadata);
        }
    }

    @Override
    public List<Integer> getEntityIds() {
        // Returns the live list, so later changeText calls show through to the caller.
        return ids;
    }

    @Override
    public boolean canSee(Player p) {
        return players.contains(p.getUniqueId());
    }

    private EntityArmorStand getArmorStand(World world, double x, double y, double z, String text) {
        // The world must be a CraftWorld, because the stand is created on its server-side handle.
        CraftWorld craftWorld = (CraftWorld) world;
        WorldServer worldServer = craftWorld.getHandle();
        EntityArmorStand nmsArmorStand = new EntityArmorStand(worldServer, x, y, z);

        // Name, visibility, gravity and arms are set through the Bukkit view before the caller
        // builds packets from the stand, so those packets carry these settings.
        ArmorStand bukkitStand = (ArmorStand) nmsArmorStand.getBukkitEntity();
        bukkitStand.setCustomName(text);
        bukkitStand.setCustomNameVisible(true);
        bukkitStand.setGravity(false);
        bukkitStand.setVisible(false);
        bukkitStand.setArms(false);
        return nmsArmorStand;
    }

    private PacketPlayOutEntityDestroy getDestroyPacket(int... entityIds) {
        // Yields null if the constructor throws IllegalArgumentException; destroy and replaceLine
        // skip null entries.
        PacketPlayOutEntityDestroy packet = null;
        try {
            packet = new PacketPlayOutEntityDestroy(entityIds);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return packet;
    }

    @Override
    public void respawn(Player player) {
        if(!(player instanceof CraftPlayer)) player = player.getPlayer();
        if(player == null) return;
        // destroy sends nothing to a player who is not recorded, so respawn on a new player only
        // displays.
        destroy(player);
        display(player);
    }

    private void sendPacket(Player player, Packet<?> packet) {
        ((CraftPlayer) player).getHandle().b.a(packet);
    }

    /**
     * These getters return the live internal lists, not copies.
     */
    public List<PacketPlayOutEntityDestroy> getDestroyCache() {
        return destroyCache;
    }

    public List<List<Packet<?>>> getSpawnCache() {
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
}
