/*
 * Shows floating text lines to chosen players by sending packets for invisible, named armor
 * stands. The constructor builds and caches packets for each visible line up front: a
 * spawn-and-metadata pair and a destroy packet, in lists indexed by line. After that, display,
 * destroy and respawn only replay cached packets. The players list records who was last sent the
 * spawn packets: destroy acts only for them, and changeText rebuilds one line and pushes the swap
 * to each of them. Lines stack downward from the top, one spacing step apart.
 */
package net.raldenix.compatibility.v1_19_R2.entity;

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
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class Hologram_v1_19_R2 implements Hologram {

    /**
     * Vertical gap in blocks between consecutive lines when the caller gives no spacing.
     */
    private static final double DEFAULT_SPACING = 0.23;

    private final List<PacketPlayOutEntityDestroy> destroyCache;
    private final List<List<Packet<?>>> spawnCache;
    /**
     * UUIDs of players who were sent the spawn packets; display keeps one entry per player.
     */
    private final List<UUID> players;
    /**
     * The caller's list, held without copying, so changeText writes its new text into that same
     * list.
     */
    private final List<String> lines;
    private final List<Integer> ids;
    private final Location location;
    private final double spacing;

    public Hologram_v1_19_R2(Location loc, String... lines) {
        this(loc, Arrays.asList(lines));
    }

    public Hologram_v1_19_R2(Location location, List<String> lines) {
        this(location, lines, DEFAULT_SPACING);
    }

    public Hologram_v1_19_R2(Location location, List<String> lines, double spacing) {
        this.lines = lines;
        this.location = location;
        this.players = new ArrayList<>();
        this.spawnCache = new ArrayList<>();
        this.destroyCache = new ArrayList<>();
        this.ids = new ArrayList<>();
        this.spacing = spacing;

        // The top line sits spacing × line count − 1.97 above location, and each later line is one
        // step lower; for example, three lines at 0.23 give stands at −1.28, −1.51 and −1.74.
        Location displayLoc = location.clone().add(0, this.spacing * lines.size() - 1.97, 0);

        for (int i = 0; i < lines.size(); i++) {
            String line = this.lines.get(i);

            // Blank lines, a single space or a bare reset code get no stand but still use up one
            // spacing step, so the gaps between lines are kept. Their cache slots hold null.
            if (line == null || line.isEmpty() || line.equals(" ")
                    || line.equalsIgnoreCase("&r") || line.equalsIgnoreCase("§r")) {
                this.spawnCache.add(null);
                this.destroyCache.add(null);
                displayLoc.add(0, this.spacing * -1, 0);
                continue;
            }

            // The stand is built here but not added to the world, so players see it only through
            // the cached packets.
            EntityArmorStand armorStand = getArmorStand(this.location.getWorld(),
                    displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), line);

            PacketPlayOutSpawnEntity entityLiving = new PacketPlayOutSpawnEntity(armorStand);
            PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.ah(), armorStand.al().c());

            // Skipped blank lines hold null in spawnCache and destroyCache, so both are indexed by
            // line number; ids lists only the visible lines.
            this.spawnCache.add(Arrays.asList(entityLiving, metadata));

            int entityId = armorStand.ah();
            this.ids.add(entityId);

            // This is null when the destroy packet cannot be built; display and destroy skip null
            // slots just as they skip blank lines.
            PacketPlayOutEntityDestroy destroyPacket = getDestroyPacket(entityId);
            this.destroyCache.add(destroyPacket);

            displayLoc.add(0, this.spacing * -1, 0);
        }
    }

    @Override
    public void display(Player player) {
        // A non-CraftPlayer is swapped for the online player from getPlayer, and the call does
        // nothing if that is null, because sendPacket casts to CraftPlayer.
        if(!(player instanceof CraftPlayer)) player = player.getPlayer();
        if(player == null) return;

        for (List<Packet<?>> list : this.spawnCache)
            if (list != null) for(Object o : list)
                this.sendPacket(player, (Packet<?>) o);

        // Removing before adding keeps a single entry when display is called again for the same
        // player.
        this.players.remove(player.getUniqueId());
        this.players.add(player.getUniqueId());
    }

    @Override
    public void destroy(Player player) {
        if(!(player instanceof CraftPlayer)) player = player.getPlayer();
        if(player == null) return;
        if(this.players.contains(player.getUniqueId())) {
            // Iterates over a copy of destroyCache. A player not in players gets nothing and stays
            // unrecorded.
            for (Packet<?> objectPacket : new ArrayList<>(this.destroyCache)) if (objectPacket != null) this.sendPacket(player, objectPacket);
            this.players.remove(player.getUniqueId());
        }
    }

    @Override
    public void changeText(int line, String text) {
        this.lines.set(line, text);
        Location displayLoc = this.location.clone().add(0, this.spacing * this.lines.size() - this.spacing * line - 1.97, 0);

        EntityArmorStand armorStand = getArmorStand(this.location.getWorld(),
                displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), text);

        PacketPlayOutSpawnEntity entityLiving = new PacketPlayOutSpawnEntity(armorStand);

        PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.ah(), armorStand.al().c());

        // set() returns the previous spawn/metadata pair, null for a blank line; its first entry
        // is the spawn packet whose entity id is retired below.
        @SuppressWarnings("unchecked")
        List<Packet<?>> oldEntry = this.spawnCache.set(line, Arrays.<Packet<?>>asList(entityLiving, metadata));

        // The old id is removed by value, not by index, and the new id is appended, so after a
        // change ids need not follow line order.
        if (oldEntry != null) this.ids.remove(Integer.valueOf(((PacketPlayOutSpawnEntity) oldEntry.get(0)).b()));
        this.ids.add(entityLiving.b());

        PacketPlayOutEntityDestroy destroyPacket = getDestroyPacket(entityLiving.b());

        // oldDestroy is null when the line was blank; replaceLine then sends only the new spawn
        // and metadata packets.
        PacketPlayOutEntityDestroy oldDestroy = this.destroyCache.set(line, destroyPacket);

        this.players.forEach(u -> this.replaceLine(u, oldDestroy, entityLiving, metadata));
    }

    /**
     * Players who have gone offline are skipped, since Bukkit.getPlayer returns null for them.
     */
    private void replaceLine(UUID user, Packet<?> destroy, Packet<?> spawn, Packet<?> metadata) {
        Player player = Bukkit.getPlayer(user);
        if(player != null) {
            if (destroy != null) this.sendPacket(player, destroy);
            this.sendPacket(player, spawn);
            this.sendPacket(player, metadata);
        }
    }

    @Override
    public List<Integer> getEntityIds() {
        // Returns the live list, so changes made by a caller alter this hologram's ids.
        return this.ids;
    }

    @Override
    public boolean canSee(Player p) {
        return this.players.contains(p.getUniqueId());
    }

    @Override
    public Location getLocation() {
        return this.location;
    }

    /**
     * Configures the stand through its Bukkit wrapper: name shown, no gravity, invisible body, no
     * arms. The world must be a CraftWorld for the cast to hold.
     */
    private EntityArmorStand getArmorStand(World w, double x, double y, double z, String text) {
        CraftWorld craftWorld = (CraftWorld) w;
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

    private PacketPlayOutEntityDestroy getDestroyPacket(int... entityIds) {
        try {
            return new PacketPlayOutEntityDestroy(entityIds);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void respawn(Player player) {
        if(!(player instanceof CraftPlayer)) player = player.getPlayer();
        if(player == null) return;
        // destroy sends removals only to recorded players, while display always sends spawns, so
        // respawn also works for a player never shown before.
        this.destroy(player);
        this.display(player);
    }

    /**
     * Casts to CraftPlayer, so the player must be the server's own implementation.
     */
    private void sendPacket(Player player, Packet<?> packet) {
        ((CraftPlayer)player).getHandle().b.a(packet);
    }


    /**
     * These getters hand out the internal lists themselves rather than copies, so edits through
     * them change the hologram's state.
     */
    public List<PacketPlayOutEntityDestroy> getDestroyCache() {
        return this.destroyCache;
    }

    public List<List<Packet<?>>> getSpawnCache() {
        return this.spawnCache;
    }

    public List<UUID> getPlayers() {
        return this.players;
    }

    public List<String> getLines() {
        return this.lines;
    }

    public List<Integer> getIds() {
        return this.ids;
    }

    public double getSpacing() {
        return this.spacing;
    }


}
