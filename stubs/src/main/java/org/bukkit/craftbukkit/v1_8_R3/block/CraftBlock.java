// Stands in for the Minecraft server's implementation (CraftBukkit): one block of a flat world.
package org.bukkit.craftbukkit.v1_8_R3.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataStore;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftBlock implements Block {
    private static final java.util.Map<String, MetadataStore> METADATA = new java.util.concurrent.ConcurrentHashMap<>();
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public CraftWorld getCraftWorld() { return world; }//keep
    public byte getData() { return (byte) (world.getRawId(x, y, z) & 0xF); }
    public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
    public Block getRelative(BlockFace face) { return getRelative(face, 1); }
    public Block getRelative(BlockFace face, int distance) { return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance); }

    public Material getType() {
        Material type = Material.getMaterial(getTypeId());
        return type == null ? Material.AIR : type;
    }

    public int getTypeId() { return world.getRawId(x, y, z) >> 4; }
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public Location getLocation(Location loc) {
        if (loc != null) {
            loc.setWorld(world);
            loc.setX(x);
            loc.setY(y);
            loc.setZ(z);
            loc.setYaw(0);
            loc.setPitch(0);
        }
        return loc;
    }

    public Chunk getChunk() { return world.getChunkAt(this); }
    public void setData(byte data) { world.setRawId(x, y, z, getTypeId(), data); }
    public void setData(byte data, boolean applyPhysics) { setData(data); }
    public void setType(Material type) { setTypeIdAndData(type.getId(), (byte) 0, true); }
    public void setType(Material type, boolean applyPhysics) { setTypeIdAndData(type.getId(), (byte) 0, applyPhysics); }

    /**
     * Both setType overloads end here; applyPhysics is ignored and true is returned every time,
     * whereas CraftBukkit runs neighbour physics when asked and returns whether the block actually
     * changed.
     */
    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        world.setRawId(x, y, z, type, data);
        return true;
    }

    public BlockFace getFace(Block block) {
        for (BlockFace face : BlockFace.values()) {
            if (x + face.getModX() == block.getX() && y + face.getModY() == block.getY() && z + face.getModZ() == block.getZ()) return face;
        }
        return null;
    }

    public BlockState getState() {
        // Only these tile blocks get their own state class here; others such as brewing stands,
        // note blocks, jukeboxes and beacons fall to a plain CraftBlockState, unlike CraftBukkit.
        switch (getType()) {
            case CHEST:
            case TRAPPED_CHEST:
                return new CraftChest(this);
            case HOPPER:
                return new CraftHopper(this);
            case DISPENSER:
            case DROPPER:
                return new CraftDispenser(this);
            case FURNACE:
            case BURNING_FURNACE:
                return new CraftFurnace(this);
            case SIGN_POST:
            case WALL_SIGN:
                return new CraftSign(this);
            case MOB_SPAWNER:
                return new CraftCreatureSpawner(this);
            case SKULL:
                return new CraftSkull(this);
            default:
                return new CraftBlockState(this);
        }
    }

    public boolean isEmpty() { return getType() == Material.AIR; }

    public boolean isLiquid() {
        Material type = getType();
        return type == Material.WATER || type == Material.STATIONARY_WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA;
    }

    public boolean breakNaturally() { return breakNaturally(null); }

    public boolean breakNaturally(ItemStack tool) {
        if (getType() == Material.AIR) return false;
        Location at = getLocation().add(0.5, 0.5, 0.5);
        for (ItemStack drop : getDrops(tool)) world.dropItemNaturally(at, drop);
        setType(Material.AIR);
        return true;
    }

    public Collection<ItemStack> getDrops() { return getDrops(null); }

    /**
     * Drops come from a fixed table with fixed counts, so redstone ore always yields 4 and crops
     * always give 1 seed, where the server's counts are random; the tool is ignored, whereas
     * CraftBukkit gives nothing for a tool that cannot harvest the block.
     */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        Material type = getType();
        byte data = getData();
        switch (type) {
            case AIR: case WATER: case STATIONARY_WATER: case LAVA: case STATIONARY_LAVA: case FIRE: case BEDROCK: case GLASS: case THIN_GLASS:
            case STAINED_GLASS: case STAINED_GLASS_PANE: case LEAVES: case LEAVES_2: case LONG_GRASS: case ICE: case PORTAL: case ENDER_PORTAL:
                break;
            case STONE: drops.add(new ItemStack(data == 0 ? Material.COBBLESTONE : Material.STONE, 1, data)); break;
            case GRASS: case SOIL: case MYCEL: drops.add(new ItemStack(Material.DIRT)); break;
            case COAL_ORE: drops.add(new ItemStack(Material.COAL)); break;
            case DIAMOND_ORE: drops.add(new ItemStack(Material.DIAMOND)); break;
            case EMERALD_ORE: drops.add(new ItemStack(Material.EMERALD)); break;
            case REDSTONE_ORE: case GLOWING_REDSTONE_ORE: drops.add(new ItemStack(Material.REDSTONE, 4)); break;
            case LAPIS_ORE: drops.add(new ItemStack(Material.INK_SACK, 4, (short) 4)); break;
            case QUARTZ_ORE: drops.add(new ItemStack(Material.QUARTZ)); break;
            case CROPS:
                drops.add(new ItemStack(Material.SEEDS));
                if (data >= 7) drops.add(new ItemStack(Material.WHEAT));
                break;
            case CARROT: drops.add(new ItemStack(Material.CARROT_ITEM, data >= 7 ? 2 : 1)); break;
            case POTATO: drops.add(new ItemStack(Material.POTATO_ITEM, data >= 7 ? 2 : 1)); break;
            case NETHER_WARTS: drops.add(new ItemStack(Material.NETHER_STALK, data >= 3 ? 2 : 1)); break;
            case SUGAR_CANE_BLOCK: drops.add(new ItemStack(Material.SUGAR_CANE)); break;
            case MELON_BLOCK: drops.add(new ItemStack(Material.MELON, 3)); break;
            case SIGN_POST: case WALL_SIGN: drops.add(new ItemStack(Material.SIGN)); break;
            case SKULL: drops.add(new ItemStack(Material.SKULL_ITEM)); break;
            case MOB_SPAWNER: break;
            case WOOL: case CARPET: case STAINED_CLAY: case WOOD: case LOG: case LOG_2: case SAPLING: case SANDSTONE: case SMOOTH_BRICK: case STEP:
                drops.add(new ItemStack(type, 1, data));
                break;
            default:
                drops.add(new ItemStack(type));
        }
        Object tile = world.getTile(x, y, z);
        if (tile instanceof org.bukkit.inventory.Inventory) {
            for (ItemStack item : ((org.bukkit.inventory.Inventory) tile).getContents()) if (item != null) drops.add(item.clone());
        }
        return drops;
    }

    public BlockData getBlockData() { throw new UnsupportedOperationException("block data came after 1.8"); }
    public void setBlockData(BlockData data) { throw new UnsupportedOperationException("block data came after 1.8"); }

    private String metaKey() { return world.getName() + ":" + x + ":" + y + ":" + z; }
    public void setMetadata(String key, MetadataValue value) { METADATA.computeIfAbsent(metaKey(), k -> new MetadataStore()).setMetadata(key, value); }

    public List<MetadataValue> getMetadata(String key) {
        MetadataStore store = METADATA.get(metaKey());
        return store == null ? java.util.Collections.emptyList() : store.getMetadata(key);
    }

    public boolean hasMetadata(String key) {
        MetadataStore store = METADATA.get(metaKey());
        return store != null && store.hasMetadata(key);
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        MetadataStore store = METADATA.get(metaKey());
        if (store != null) store.removeMetadata(key, owningPlugin);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftBlock)) return false;
        CraftBlock other = (CraftBlock) o;
        return x == other.x && y == other.y && z == other.z && world == other.world;
    }

    @Override
    public int hashCode() { return ((y << 24 ^ x) ^ z) ^ world.hashCode(); }

    @Override
    public String toString() { return "CraftBlock{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + ",data=" + getData() + '}'; }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    public static org.bukkit.block.BlockFace notchToBlockFace(net.minecraft.server.v1_8_R3.EnumDirection notch) {
        if (notch == null) return org.bukkit.block.BlockFace.SELF;
        switch (notch) {
            case DOWN: return org.bukkit.block.BlockFace.DOWN;
            case UP: return org.bukkit.block.BlockFace.UP;
            case NORTH: return org.bukkit.block.BlockFace.NORTH;
            case SOUTH: return org.bukkit.block.BlockFace.SOUTH;
            case WEST: return org.bukkit.block.BlockFace.WEST;
            default: return org.bukkit.block.BlockFace.EAST;
        }
    }
}
