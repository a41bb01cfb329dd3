// Stand-in for the Minecraft 1.8.8 server's world; it reads and writes the blocks of the Bukkit world it belongs to.
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

public abstract class World {
    private final CraftWorld world;
    private final Map<BlockPosition, TileEntity> tileEntities = new HashMap<>();

    protected World(CraftWorld world) {
        this.world = world;
    }

    public CraftWorld getWorld() {
        return world;
    }

    public CraftServer getServer() {
        return world.getCraftServer();
    }

    private org.bukkit.block.Block block(BlockPosition position) {
        return world.getBlockAt(position.getX(), position.getY(), position.getZ());
    }

    @SuppressWarnings("deprecation")
    public IBlockData getType(BlockPosition position) {
        final org.bukkit.block.Block block = block(position);
        return Block.getById(block.getTypeId()).fromLegacyData(block.getData());
    }

    /**
     * Flag 1 applies physics.
     */
    @SuppressWarnings("deprecation")
    public boolean setTypeAndData(BlockPosition position, IBlockData data, int flags) {
        return block(position).setTypeIdAndData(Block.getId(data.getBlock()), (byte) data.getData(), (flags & 1) != 0);
    }

    /**
     * Light update; the stand-in keeps no light levels.
     */
    public boolean x(BlockPosition position) {
        return true;
    }

    /**
     * The block entity of a chest, hopper or skull at the position; null for other blocks.
     */
    public TileEntity getTileEntity(BlockPosition position) {
        final Material type = block(position).getType();
        TileEntity tileEntity = tileEntities.get(position);
        // Only chests, trapped chests, hoppers and skulls get a block entity; signs, furnaces and
        // others give null, unlike the server.
        final Class<? extends TileEntity> kind = type == Material.CHEST || type == Material.TRAPPED_CHEST ? TileEntityChest.class
                : type == Material.HOPPER ? TileEntityHopper.class : type == Material.SKULL ? TileEntitySkull.class : null;
        if (kind == null) {
            tileEntities.remove(position);
            return null;
        }
        if (!kind.isInstance(tileEntity)) {
            tileEntity = kind == TileEntityChest.class ? new TileEntityChest() : kind == TileEntityHopper.class ? new TileEntityHopper() : new TileEntitySkull();
            tileEntity.world = this;
            tileEntity.a(position);
            tileEntities.put(position, tileEntity);
        }
        return tileEntity;
    }

    public void playBlockAction(BlockPosition position, Block block, int action, int parameter) {
        // Sent at once to every player here; the server queues the action for the tick's end and
        // sends it only within 64 blocks.
        sendToPlayers(new PacketPlayOutBlockAction(position, block, action, parameter));
    }

    public void broadcastEntityEffect(Entity entity, byte status) {
        // Every player in the world gets it; the server sends it only to players tracking the
        // entity.
        sendToPlayers(new PacketPlayOutEntityStatus(entity, status));
    }

    /**
     * Plays the sound to the players within 16 blocks (farther for louder sounds).
     */
    public void makeSound(double x, double y, double z, String sound, float volume, float pitch) {
        final Location location = new Location(world, x, y, z);
        final double range = volume > 1.0F ? 16.0D * volume : 16.0D;
        for (Player player : world.getPlayers()) {
            if (player.getLocation().distanceSquared(location) < range * range) player.playSound(location, sound, volume, pitch);
        }
    }

    public boolean addEntity(Entity entity, CreatureSpawnEvent.SpawnReason reason) {
        return world.addEntity(entity, reason) != null;
    }

    /**
     * Stand-in only: sends the packet to every player in this world.
     */
    public void sendToPlayers(Packet packet) {
        for (Player player : world.getPlayers()) {
            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
        }
    }
}
