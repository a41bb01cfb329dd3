// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;

public interface World extends Metadatable {
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    int getBlockTypeIdAt(int x, int y, int z);
    int getHighestBlockYAt(int x, int z);
    int getHighestBlockYAt(Location location);
    Block getHighestBlockAt(int x, int z);
    Block getHighestBlockAt(Location location);
    Chunk getChunkAt(int x, int z);
    Chunk getChunkAt(Location location);
    Chunk getChunkAt(Block block);
    boolean isChunkLoaded(Chunk chunk);
    boolean isChunkLoaded(int x, int z);
    Chunk[] getLoadedChunks();
    void loadChunk(Chunk chunk);
    void loadChunk(int x, int z);
    boolean loadChunk(int x, int z, boolean generate);
    Item dropItem(Location location, ItemStack item);
    Item dropItemNaturally(Location location, ItemStack item);
    Entity spawnEntity(Location loc, EntityType type);
    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;
    FallingBlock spawnFallingBlock(Location location, Material material, byte data) throws IllegalArgumentException;
    FallingBlock spawnFallingBlock(Location location, org.bukkit.block.data.BlockData data) throws IllegalArgumentException;
    Entity strikeLightningEffect(Location loc);
    List<Entity> getEntities();
    List<LivingEntity> getLivingEntities();
    Collection<Entity> getEntitiesByClasses(Class<?>... classes);
    List<Player> getPlayers();
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    String getName();
    UUID getUID();
    Location getSpawnLocation();
    boolean setSpawnLocation(int x, int y, int z);
    long getTime();
    void setTime(long time);
    void setStorm(boolean hasStorm);
    boolean createExplosion(double x, double y, double z, float power);
    boolean createExplosion(double x, double y, double z, float power, boolean setFire);
    boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks);
    boolean createExplosion(Location loc, float power);
    boolean createExplosion(Location loc, float power, boolean setFire);
    Environment getEnvironment();
    long getSeed();
    void save();
    int getMaxHeight();
    void playEffect(Location location, Effect effect, int data);
    void playEffect(Location location, Effect effect, int data, int radius);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    WorldBorder getWorldBorder();

    enum Environment {
        NORMAL(0), NETHER(-1), THE_END(1);

        private final int id;

        Environment(int id) { this.id = id; }

        public int getId() { return id; }

        public static Environment getEnvironment(int id) {
            for (Environment e : values()) if (e.id == id) return e;
            return null;
        }
    }
}
