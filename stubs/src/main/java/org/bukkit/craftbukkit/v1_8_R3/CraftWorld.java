// Stands in for the Minecraft server's implementation (CraftBukkit): a flat in-memory world.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Difficulty;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntityTypes;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftFallingBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLightningStrike;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataStore;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftWorld implements World {
    private static final Random RANDOM = new Random();
    private final CraftServer server;
    private final String name;
    private final UUID uid;
    private final Environment environment;
    private final Map<Long, Integer> blocks = new ConcurrentHashMap<>();
    private final Map<Long, Object> tiles = new ConcurrentHashMap<>();
    private final Map<Long, CraftChunk> chunks = new ConcurrentHashMap<>();
    private static final int[][] SIDES = {{0, 0, 0}, {0, -1, 0}, {0, 1, 0}, {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}};
    private final java.util.Set<Long> liquids = ConcurrentHashMap.newKeySet();
    private final List<CraftEntity> entities = new CopyOnWriteArrayList<>();
    private final MetadataStore metadata = new MetadataStore();
    private final Map<String, String> gameRules = new HashMap<>();
    private final CraftWorldBorder border = new CraftWorldBorder(this);
    private Location spawn;
    private long fullTime;
    private boolean storm, thundering, pvp = true;
    private Difficulty difficulty = Difficulty.EASY;

    public CraftWorld(CraftServer server, String name, Environment environment) {
        this.server = server;
        this.name = name;
        this.environment = environment;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        this.spawn = new Location(this, 0.5, 4, 0.5);
        gameRules.put("doDaylightCycle", "true");
        gameRules.put("keepInventory", "false");
        gameRules.put("doMobSpawning", "true");
    }

    private static long key(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF; }

    // ---- raw block storage used by blocks and block states ----

    public int getRawId(int x, int y, int z) {//keep
        // Out-of-range heights are air, and unstored blocks come from a fixed flat layout of
        // bedrock, two dirt layers and grass at y 3; CraftBukkit reads real chunks from the
        // generator or saved regions.
        if (y < 0 || y > 255) return 0;
        Integer raw = blocks.get(key(x, y, z));
        if (raw != null) return raw;
        if (y == 0) return Material.BEDROCK.getId() << 4;
        if (y < 3) return Material.DIRT.getId() << 4;
        if (y == 3) return Material.GRASS.getId() << 4;
        return 0;
    }

    public void setRawId(int x, int y, int z, int id, int data) {//keep
        if (y < 0 || y > 255) return;
        // a chunk holding a placed block is loaded
        getChunkAt(x >> 4, z >> 4);
        int before = getRawId(x, y, z) >> 4;
        blocks.put(key(x, y, z), id << 4 | data & 0xF);
        // a liquid, and a liquid beside a changed block, flows on
        for (int[] side : SIDES) {
            int liquid = getRawId(x + side[0], y + side[1], z + side[2]) >> 4;
            if (liquid >= 8 && liquid <= 11) liquids.add(key(x + side[0], y + side[1], z + side[2]));
        }
        if (before != id) tiles.remove(key(x, y, z));
        if (before != id && id == Material.MOB_SPAWNER.getId()) getBlockAt(x, y, z).getState();
        if (before != id && getBlockAt(x, y, z).getState() instanceof InventoryHolder holder) holder.getInventory();
    }

    public Object getTile(int x, int y, int z) { return tiles.get(key(x, y, z)); }//keep
    public void setTile(int x, int y, int z, Object tile) { tiles.put(key(x, y, z), tile); }//keep

    public List<BlockState> getTileEntities(int chunkX, int chunkZ) {//keep
        List<BlockState> result = new ArrayList<>();
        for (Long k : tiles.keySet()) {
            int x = (int) (k >> 38), z = (int) (k << 26 >> 38), y = (int) (k & 0xFFF);
            if (x >> 4 == chunkX && z >> 4 == chunkZ) result.add(getBlockAt(x, y, z).getState());
        }
        return result;
    }

    // ---- entities ----

    public void addEntity(CraftEntity entity) {//keep
        if (!entities.contains(entity)) entities.add(entity);
    }

    public void removeEntity(CraftEntity entity) { entities.remove(entity); }//keep

    public CraftEntity getEntityById(int id) {//keep
        for (CraftEntity entity : entities) if (entity.getEntityId() == id) return entity;
        return null;
    }

    public void tickEntities() {//keep
        // The clock advances on every tick whatever doDaylightCycle says, while the server holds
        // the day time still when that rule is false.
        fullTime++;
        if (fullTime % 5 == 0) flowLiquids();
        for (CraftEntity entity : entities) entity.tick();
        for (Long k : tiles.keySet()) {
            int x = (int) (k >> 38), z = (int) (k << 26 >> 38), y = (int) (k & 0xFFF);
            if (getBlockTypeIdAt(x, y, z) == Material.MOB_SPAWNER.getId()) ((org.bukkit.craftbukkit.v1_8_R3.block.CraftCreatureSpawner) getBlockAt(x, y, z).getState()).tickSpawner();
        }
    }

    /** Water (every 5 ticks) and lava (every 30) flow on: down where they can, else sideways, up to 7 blocks (lava 3) from a source; each step is a BlockFromToEvent. */
    private void flowLiquids() {//keep
        for (Long k : new ArrayList<>(liquids)) {
            int x = (int) (k >> 38), z = (int) (k << 26 >> 38), y = (int) (k & 0xFFF);
            int id = getRawId(x, y, z) >> 4, level = getRawId(x, y, z) & 0xF;
            boolean water = id == 8 || id == 9, lava = id == 10 || id == 11;
            if (lava && fullTime % 30 != 0) continue;
            liquids.remove(k);
            if (!water && !lava) continue;
            Block from = getBlockAt(x, y, z);
            if (flowInto(from, from.getRelative(org.bukkit.block.BlockFace.DOWN), water, 8)) continue;
            int next = level >= 8 ? 1 : level + (water ? 1 : 2);
            if (next >= 8) continue;
            for (int[] side : SIDES) if (side[1] == 0 && (side[0] != 0 || side[2] != 0)) flowInto(from, from.getRelative(side[0], 0, side[2]), water, next);
        }
    }

    /** True when the liquid can flow into the block (air, or what water washes away); it does unless BlockFromToEvent is cancelled. */
    private boolean flowInto(Block from, Block to, boolean water, int level) {//keep
        Material type = to.getType();
        if (type.isSolid() || type == Material.WATER || type == Material.STATIONARY_WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA
                || type.name().endsWith("DOOR") || type == Material.SIGN_POST || type == Material.WALL_SIGN || type == Material.LADDER
                || type == Material.SUGAR_CANE_BLOCK || type == Material.PORTAL || to.getY() < 0) return false;
        org.bukkit.event.block.BlockFromToEvent event = new org.bukkit.event.block.BlockFromToEvent(from, to);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return true;
        if (type != Material.AIR) to.breakNaturally();
        setRawId(to.getX(), to.getY(), to.getZ(), water ? Material.WATER.getId() : Material.LAVA.getId(), level);
        return true;
    }

    /** A wither skull that completes three wither skulls on a T of four soul sand builds a wither (reason BUILD_WITHER), which takes the blocks' place. */
    public void skullPlaced(Block skull) {//keep
        for (int[] axis : new int[][] {{1, 0}, {0, 1}}) {
            for (int start = -2; start <= 0; start++) {
                List<Block> parts = new ArrayList<>();
                for (int i = start; i < start + 3; i++) {
                    parts.add(skull.getRelative(axis[0] * i, 0, axis[1] * i));
                    parts.add(skull.getRelative(axis[0] * i, -1, axis[1] * i));
                }
                Block bottom = skull.getRelative(axis[0] * (start + 1), -2, axis[1] * (start + 1));
                boolean built = bottom.getType() == Material.SOUL_SAND && bottom.getRelative(axis[0], 0, axis[1]).getType() == Material.AIR
                        && bottom.getRelative(-axis[0], 0, -axis[1]).getType() == Material.AIR;
                for (int i = 0; i < parts.size(); i++) {
                    Block part = parts.get(i);
                    built &= i % 2 == 1 ? part.getType() == Material.SOUL_SAND
                            : part.getType() == Material.SKULL && ((org.bukkit.block.Skull) part.getState()).getSkullType() == org.bukkit.SkullType.WITHER;
                }
                if (!built) continue;
                parts.add(bottom);
                CraftEntity wither = addEntity(CraftEntityTypes.create(this, bottom.getLocation().add(0.5, 0.55, 0.5), org.bukkit.entity.Wither.class),
                        CreatureSpawnEvent.SpawnReason.BUILD_WITHER);
                if (!wither.isDead()) for (Block part : parts) part.setType(Material.AIR);
                return;
            }
        }
    }

    /** Sand or gravel with air under it falls: the block turns into a falling block (EntityChangeBlockEvent), unless that is cancelled. */
    public void fall(Block block) {//keep
        if (block.getType() != Material.SAND && block.getType() != Material.GRAVEL || block.getRelative(org.bukkit.block.BlockFace.DOWN).getType() != Material.AIR) return;
        CraftFallingBlock falling = new CraftFallingBlock(this, block.getLocation().add(0.5, 0, 0.5), block.getType(), block.getData());
        org.bukkit.event.entity.EntityChangeBlockEvent event = new org.bukkit.event.entity.EntityChangeBlockEvent(falling, block, Material.AIR, (byte) 0);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        block.setType(Material.AIR);
        addEntity(falling);
    }

    /** Adds an entity the way the server does: living ones go through CreatureSpawnEvent, vehicles through VehicleCreateEvent. */
    public <T extends CraftEntity> T addEntity(T entity, CreatureSpawnEvent.SpawnReason reason) {//keep
        if (entity instanceof LivingEntity && !(entity instanceof Player)) {
            CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) entity, reason);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                entity.setDead();
                return entity;
            }
        } else if (entity instanceof Vehicle) {
            Bukkit.getPluginManager().callEvent(new VehicleCreateEvent((Vehicle) entity));
            if (entity.isDead()) return entity;
        }
        addEntity(entity);
        return entity;
    }

    // ---- World ----

    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }
    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }
    public int getBlockTypeIdAt(int x, int y, int z) { return getRawId(x, y, z) >> 4; }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = 255; y >= 0; y--) if (getRawId(x, y, z) >> 4 != 0) return y + 1;
        return 0;
    }

    public int getHighestBlockYAt(Location location) { return getHighestBlockYAt(location.getBlockX(), location.getBlockZ()); }
    public Block getHighestBlockAt(int x, int z) { return getBlockAt(x, getHighestBlockYAt(x, z), z); }
    public Block getHighestBlockAt(Location location) { return getHighestBlockAt(location.getBlockX(), location.getBlockZ()); }

    public Chunk getChunkAt(int x, int z) {
        long k = (long) x << 32 | z & 0xFFFFFFFFL;
        CraftChunk chunk = chunks.get(k);
        if (chunk == null) {
            chunk = new CraftChunk(this, x, z);
            chunks.put(k, chunk);
            Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk, true));
        } else if (!chunk.isLoaded()) {
            chunk.setLoaded(true);
            Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk, false));
        }
        return chunk;
    }

    public Chunk getChunkAt(Location location) { return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4); }
    public Chunk getChunkAt(Block block) { return getChunkAt(block.getX() >> 4, block.getZ() >> 4); }
    public boolean isChunkLoaded(Chunk chunk) { return chunk.isLoaded(); }

    public boolean isChunkLoaded(int x, int z) {
        CraftChunk chunk = chunks.get((long) x << 32 | z & 0xFFFFFFFFL);
        return chunk != null && chunk.isLoaded();
    }

    public Chunk[] getLoadedChunks() {
        List<Chunk> result = new ArrayList<>();
        for (CraftChunk chunk : chunks.values()) if (chunk.isLoaded()) result.add(chunk);
        return result.toArray(new Chunk[0]);
    }

    public void loadChunk(Chunk chunk) { loadChunk(chunk.getX(), chunk.getZ()); }
    public void loadChunk(int x, int z) { getChunkAt(x, z); }

    /**
     * The generate flag is ignored and true is always returned; CraftBukkit returns false without
     * creating anything when generate is false and no saved chunk exists.
     */
    public boolean loadChunk(int x, int z, boolean generate) {
        getChunkAt(x, z);
        return true;
    }

    public boolean unloadChunk(int x, int z) {
        CraftChunk chunk = chunks.get((long) x << 32 | z & 0xFFFFFFFFL);
        if (chunk == null || !chunk.isLoaded()) return true;
        ChunkUnloadEvent event = new ChunkUnloadEvent(chunk);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        chunk.setLoaded(false);
        return true;
    }


    public Item dropItem(Location location, ItemStack item) {
        CraftItem entity = new CraftItem(this, location.clone(), item.clone());
        ItemSpawnEvent event = new ItemSpawnEvent(entity);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            entity.setDead();
            return entity;
        }
        addEntity(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Location at = location.clone().add(RANDOM.nextFloat() * 0.5F + 0.25, RANDOM.nextFloat() * 0.5F + 0.25, RANDOM.nextFloat() * 0.5F + 0.25);
        return dropItem(at, item);
    }

    public Entity spawnEntity(Location loc, EntityType type) { return spawn(loc, type.getEntityClass()); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException {
        CraftEntity entity = CraftEntityTypes.create(this, location.clone(), clazz);
        if (entity == null) throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        return (T) addEntity(entity, CreatureSpawnEvent.SpawnReason.CUSTOM);
    }

    public FallingBlock spawnFallingBlock(Location location, Material material, byte data) throws IllegalArgumentException {
        if (!material.isBlock()) throw new IllegalArgumentException("Material must be a block");
        CraftFallingBlock entity = new CraftFallingBlock(this, location.clone(), material, data);
        addEntity(entity);
        return entity;
    }

    public FallingBlock spawnFallingBlock(Location location, org.bukkit.block.data.BlockData data) { throw new UnsupportedOperationException("block data came after 1.8"); }
    /**
     * The strike is only created, never added to the world or shown to players, whereas
     * CraftBukkit adds it as a weather effect.
     */
    public Entity strikeLightningEffect(Location loc) { return new CraftLightningStrike(this, loc.clone(), true); }
    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> result = new ArrayList<>();
        for (CraftEntity entity : entities) if (entity instanceof LivingEntity) result.add((LivingEntity) entity);
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        List<T> result = new ArrayList<>();
        for (CraftEntity entity : entities) if (cls.isInstance(entity)) result.add((T) entity);
        return result;
    }

    public Collection<Entity> getEntitiesByClasses(Class<?>... classes) {
        List<Entity> result = new ArrayList<>();
        for (CraftEntity entity : entities) {
            for (Class<?> cls : classes) {
                if (cls.isInstance(entity)) {
                    result.add(entity);
                    break;
                }
            }
        }
        return result;
    }

    public List<Player> getPlayers() {
        List<Player> result = new ArrayList<>();
        for (CraftEntity entity : entities) if (entity instanceof Player) result.add((Player) entity);
        return result;
    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> result = new ArrayList<>();
        for (CraftEntity entity : entities) {
            Location l = entity.getLocation();
            // Only each entity's location point is tested against the box, not its bounding box as
            // on the server.
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) result.add(entity);
        }
        return result;
    }

    public String getName() { return name; }
    public UUID getUID() { return uid; }
    public Location getSpawnLocation() { return spawn.clone(); }

    public boolean setSpawnLocation(int x, int y, int z) {
        spawn = new Location(this, x + 0.5, y, z + 0.5);
        return true;
    }

    public long getTime() { return fullTime % 24000; }
    /**
     * The time is set within the current day, so the clock can move backwards; CraftBukkit always
     * moves forward to the next matching time.
     */
    public void setTime(long time) { fullTime = fullTime - fullTime % 24000 + time; }
    public void setStorm(boolean hasStorm) { storm = hasStorm; }
    public boolean createExplosion(double x, double y, double z, float power) { return createExplosion(x, y, z, power, false, true); }
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire) { return createExplosion(x, y, z, power, setFire, true); }

    /**
     * setFire has no effect here, whereas the server lights fires around the blast when it is
     * true.
     */
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        Location center = new Location(this, x, y, z);
        List<Block> broken = new ArrayList<>();
        if (breakBlocks) broken.addAll(blocksInRadius(center, power));
        BlockExplodeEvent event = new BlockExplodeEvent(getBlockAt(center), broken, 1.0F / power);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        explode(center, power, event.blockList());
        return true;
    }

    public List<Block> blocksInRadius(Location center, float power) {//keep
        List<Block> result = new ArrayList<>();
        int r = (int) Math.ceil(power);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // A plain sphere of radius power is taken, ignoring blast resistance, unlike
                    // the server's ray-based explosion, which weakens through sturdy blocks.
                    if (dx * dx + dy * dy + dz * dz > power * power) continue;
                    Block block = getBlockAt(center.getBlockX() + dx, center.getBlockY() + dy, center.getBlockZ() + dz);
                    if (block.getType() != Material.AIR && block.getType() != Material.BEDROCK) result.add(block);
                }
            }
        }
        return result;
    }

    public void explode(Location center, float power, List<Block> blockList) {//keep
        for (Block block : blockList) block.setType(Material.AIR);
        for (Entity entity : getNearbyEntities(center, power * 2, power * 2, power * 2)) {
            if (!(entity instanceof LivingEntity) || entity.isDead()) continue;
            double distance = entity.getLocation().distance(center) / (power * 2);
            // Damage falls off with distance only, with no check of how much of the entity the
            // blast can reach, unlike the server.
            if (distance <= 1) ((LivingEntity) entity).damage((int) ((1 - distance) * (1 - distance) * 7 * power * 2 + 1));
        }
    }

    public boolean createExplosion(Location loc, float power) { return createExplosion(loc.getX(), loc.getY(), loc.getZ(), power); }
    public boolean createExplosion(Location loc, float power, boolean setFire) { return createExplosion(loc.getX(), loc.getY(), loc.getZ(), power, setFire); }
    public Environment getEnvironment() { return environment; }
    /**
     * The seed comes from the world name here, whereas CraftBukkit returns the seed stored with
     * the world.
     */
    public long getSeed() { return name.hashCode(); }
    /**
     * Nothing is written, while CraftBukkit saves the world's chunks and data to disk.
     */
    public void save() { }
    public int getMaxHeight() { return 256; }
    /**
     * Both playEffect overloads do nothing, whereas CraftBukkit sends the effect to nearby
     * players.
     */
    public void playEffect(Location location, Effect effect, int data) { }
    public void playEffect(Location location, Effect effect, int data, int radius) { }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        for (Player player : hearers(location, volume)) player.playSound(location, sound, volume, pitch);
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        for (Player player : hearers(location, volume)) player.playSound(location, sound, volume, pitch);
    }

    // The players within a sound's range: 16 blocks, or 16 times a volume above 1.
    private List<Player> hearers(Location location, float volume) {
        double range = volume > 1 ? 16 * volume : 16;
        List<Player> hearers = new ArrayList<>();
        for (Player player : getPlayers()) {
            if (player.getLocation().distanceSquared(location) <= range * range) hearers.add(player);
        }
        return hearers;
    }


    /**
     * Any rule, even a null one or a null value, is stored and true returned; CraftBukkit returns
     * false for a null rule or value.
     */
    public boolean setGameRuleValue(String rule, String value) {
        gameRules.put(rule, value);
        return true;
    }

    public WorldBorder getWorldBorder() { return border; }
    public void setMetadata(String key, MetadataValue value) { metadata.setMetadata(key, value); }
    public List<MetadataValue> getMetadata(String key) { return metadata.getMetadata(key); }
    public boolean hasMetadata(String key) { return metadata.hasMetadata(key); }
    public void removeMetadata(String key, Plugin owningPlugin) { metadata.removeMetadata(key, owningPlugin); }

    public CraftServer getCraftServer() { return server; }//keep
    public CraftServer getServer() { return server; }//keep

    @Override
    public String toString() { return "CraftWorld{name=" + name + '}'; }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    private net.minecraft.server.v1_8_R3.WorldServer handle;

    public net.minecraft.server.v1_8_R3.WorldServer getHandle() {
        if (handle == null) handle = new net.minecraft.server.v1_8_R3.WorldServer(this);
        return handle;
    }

    /** The server entity of a new entity of this type at the location, not yet in the world. */
    public net.minecraft.server.v1_8_R3.Entity createEntity(Location location, Class<? extends Entity> clazz) {
        CraftEntity entity = CraftEntityTypes.create(this, location.clone(), clazz);
        if (entity == null) throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        return entity.getHandle();
    }

    /** Adds a server entity to the world through its Bukkit entity. */
    public Entity addEntity(net.minecraft.server.v1_8_R3.Entity entity, CreatureSpawnEvent.SpawnReason reason) {
        CraftEntity bukkit = (CraftEntity) entity.getBukkitEntity();
        addEntity(bukkit, reason);
        entity.valid = !bukkit.isDead();
        return bukkit.isDead() ? null : bukkit;
    }
}
