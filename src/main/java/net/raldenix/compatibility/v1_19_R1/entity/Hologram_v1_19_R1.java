/*
 * Shows floating text lines to chosen players by building invisible, gravity-free armor stands
 * whose custom names are the lines, then sending their spawn, metadata and destroy packets
 * straight to those players. The constructor builds every packet once and stores them in
 * spawnCache and destroyCache, one slot per line in line order, so display, destroy and changeText
 * only replay or swap cached packets. The players list holds the UUIDs that currently have the
 * lines spawned: display adds to it, destroy removes from it, and changeText resends the changed
 * line to everyone in it.
 */
package net.raldenix.compatibility.v1_19_R1.entity;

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
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class Hologram_v1_19_R1 implements Hologram {

    /**
     * Default vertical gap between consecutive lines, used by the two shorter constructors.
     */
    private final static double ABS = 0.23;

    private final List<PacketPlayOutEntityDestroy> destroyCache;
    private final List<List<Packet<?>>> spawnCache;
    private final List<UUID> players;
    private final List<String> lines;
    /**
     * Holds IDs for non-blank lines only, so its positions don't line up with line numbers, and
     * changeText appends each replacement ID at the end.
     */
    private final List<Integer> ids;
    private final Location location;
    private final double spacing;

    public Hologram_v1_19_R1(Location loc, String... lines) {
        this(loc, Arrays.asList(lines));
    }

    public Hologram_v1_19_R1(Location location, List<String> lines) {
        this(location, lines, ABS);
    }

    public Hologram_v1_19_R1(Location location, List<String> lines, double spacing) {
        // The caller's list is kept rather than copied, so changeText writes into it; a list that
        // does not support set makes changeText throw UnsupportedOperationException.
        this.lines = lines;
        this.location = location;
        this.players = new ArrayList<>();
        this.spawnCache = new ArrayList<>();
        this.destroyCache = new ArrayList<>();
        this.ids = new ArrayList<>();

        this.spacing = spacing;

        // The first line sits highest and each later line one spacing lower; with three lines and
        // spacing 0.23 the lines land at location Y minus 1.28, 1.51 and 1.74.
        Location displayLoc = location.clone().add(0D, spacing * lines.size() - 1.97D, 0D);
        for (int i = 0; i < lines.size(); i++) {
            String line = this.lines.get(i);

            // Blank-looking lines still take up a slot so the lines below keep their height, but
            // no entity or packets are created for them: their cache slots hold null.
            if (line == null || line.isEmpty() || line.equals(" ") || line.equalsIgnoreCase("&r") || line.equalsIgnoreCase("§r")) {
                spawnCache.add(null);
                destroyCache.add(null);
                displayLoc.add(0D, spacing * -1D, 0D);
                continue;
            }

            EntityArmorStand armorStand = getArmorStand(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), line);

            PacketPlayOutSpawnEntity spawnPacket = new PacketPlayOutSpawnEntity(armorStand);
            PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.ae(), armorStand.ai(), true);

            spawnCache.add(Arrays.asList(spawnPacket, metadata));
            int entityId = armorStand.ae();
            ids.add(entityId);

            PacketPlayOutEntityDestroy destroyPacket = this.getDestroyPacket(entityId);
            // May be null if getDestroyPacket failed; destroy and replaceLine both skip null
            // destroy slots.
            destroyCache.add(destroyPacket);

            displayLoc.add(0D, spacing * -1D, 0D);
        }

    }

    @Override
    public void display(Player player) {
        // A non-CraftPlayer is swapped for the result of getPlayer(), and a null result ends the
        // call, because sendPacket casts to CraftPlayer.
        if (!(player instanceof CraftPlayer))
            player = player.getPlayer();

        if (player == null)
            return;

        for (List<Packet<?>> list : spawnCache)
            if (list != null) for (Packet<?> packet : list)
                sendPacket(player, packet);

        // Removing before adding keeps at most one entry per UUID, however often display is
        // called.
        players.remove(player.getUniqueId());
        players.add(player.getUniqueId());
    }

    @Override
    public void destroy(Player player) {

        if (!(player instanceof CraftPlayer)) {
            player = player.getPlayer();
        }

        if (player == null)
            return;

        // Players never shown the lines get no packets; the loop walks a copy of destroyCache.
        if (players.contains(player.getUniqueId())) {
            for (Packet<?> objectPacket : new ArrayList<>(destroyCache))
                if (objectPacket != null) sendPacket(player, objectPacket);

            players.remove(player.getUniqueId());
        }
    }

    @Override
    public void changeText(int line, String text) {
        // An out-of-range line throws here, before any cache changes.
        lines.set(line, text);

        // spawnCache and destroyCache are indexed by line number; a blank line's slot holds null.
        Location displayLoc = location.clone().add(0D, spacing * lines.size() - spacing * line - 1.97D, 0D);
        EntityArmorStand armorStand = getArmorStand(location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), text);

        PacketPlayOutSpawnEntity spawnPacket = new PacketPlayOutSpawnEntity(armorStand);
        PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.ae(), armorStand.ai(), true);

        // The replaced entry, null for a blank line, starts with the spawn packet, so its entity ID
        // can be read back and dropped from ids.
        List<Packet<?>> oldEntry = spawnCache.set(line, Arrays.asList(spawnPacket, metadata));

        // The Integer cast makes remove match by value rather than by index.
        if (oldEntry != null)
            ids.remove((Integer) ((PacketPlayOutSpawnEntity) oldEntry.get(0)).b());
        ids.add(spawnPacket.b());

        PacketPlayOutEntityDestroy destroyPacket = getDestroyPacket(spawnPacket.b());
        PacketPlayOutEntityDestroy oldDestroy = destroyCache.set(line, destroyPacket);

        // Each viewer gets the old entity destroyed and the new one spawned; when the old line was
        // blank there is no destroy packet, so only spawn and metadata go out.
        players.forEach(u -> replaceLine(u, oldDestroy, spawnPacket, metadata));
    }

    private void replaceLine(UUID user, Packet<?> destroy, Packet<?> spawn, Packet<?> metadata) {
        // Offline viewers are skipped but stay in players, so they see the current text only after
        // a later display.
        Player player = Bukkit.getPlayer(user);
        if (player != null) {
            if (destroy != null)
                sendPacket(player, destroy);
            sendPacket(player, spawn);
            sendPacket(player, metadata);
        }
    }

    @Override
    public List<Integer> getEntityIds() {
        // Returns the live list, so callers see later changeText updates and can also alter it.
        return this.ids;
    }

    @Override
    public boolean canSee(Player p) {
        return players.contains(p.getUniqueId());
    }

    /**
     * The world must be a CraftWorld. The stand is configured through its Bukkit view and only
     * serves as the source of packet data; nothing here adds it to the world.
     */
    private EntityArmorStand getArmorStand(World world, double x, double y, double z, String text) {
        CraftWorld craftWorld = (CraftWorld) world;
        WorldServer worldServer = craftWorld.getHandle();

        EntityArmorStand nmsArmorStand = new EntityArmorStand(worldServer, x, y, z);

        ArmorStand bukkitStand = (ArmorStand) nmsArmorStand.getBukkitEntity();
        bukkitStand.setCustomName(text);
        bukkitStand.setCustomNameVisible(true);
        bukkitStand.setGravity(false);
        bukkitStand.setVisible(false);
        bukkitStand.setArms(false);

        return nmsArmorStand;
    }

    /**
     * Prints the trace and returns null when construction throws IllegalArgumentException, which
     * leaves a null destroy slot.
     */
    private PacketPlayOutEntityDestroy getDestroyPacket(int... entityIds) {
        try {
            return new PacketPlayOutEntityDestroy(entityIds);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void respawn(Player player) {
        if (!(player instanceof CraftPlayer))
            player = player.getPlayer();

        if (player == null)
            return;

        // destroy sends nothing unless the player was recorded as a viewer, so respawn also works
        // as a first display.
        this.destroy(player);
        this.display(player);
    }

    /**
     * The player must be a CraftPlayer; display and destroy resolve one first, and replaceLine
     * gets one from Bukkit.getPlayer.
     */
    private void sendPacket(Player player, Packet<?> packet) {
        ((CraftPlayer) player).getHandle().b.a(packet);
    }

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
