/*
 * Groups the stacked blocks of one chunk, identified by world name and chunk x and z, in a map
 * keyed by block position. addBlock, removeBlock and block count changes set the needsSaving flag,
 * and only setNeedsSaving(false) clears it again. The container is stored as JSON, or as a binary
 * record of world, coordinates, a block count and then each block's record, and every loaded block
 * is built with a reference to the new container. The cached chunk is transient and is not written
 * by either serialize method.
 */
package net.syneren.common.modules.modules.blockstacker.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.helper.serialize.BlockPosition;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StackedContainer implements GsonSerializable {

    private final String world;
    private final int x;
    private final int z;
    /**
     * Keyed by each block's position, so adding a block at an occupied position replaces the
     * earlier entry.
     */
    private final Map<BlockPosition, StackedBlock> blocks;

    private transient @Nullable Chunk chunk;
    private boolean needsSaving = false;

    public StackedContainer(String world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
        this.blocks = new HashMap<>();
    }

    /**
     * A read-only view, so it reflects later additions and removals, and all changes must go
     * through addBlock and removeBlock.
     */
    public Map<BlockPosition, StackedBlock> getBlocks() {
        return Collections.unmodifiableMap(blocks);
    }

    public StackedBlock getBlock(BlockPosition position) {
        return blocks.get(position);
    }

    /**
     * Block and Location lookups convert to a BlockPosition key first; each returns null when no
     * stacked block is stored there.
     */
    public StackedBlock getBlock(Block block) {
        return blocks.get(BlockPosition.of(block));
    }

    public StackedBlock getBlock(Location location) {
        return blocks.get(BlockPosition.of(location));
    }

    public void addBlock(StackedBlock block) {
        needsSaving = true;
        blocks.put(block.getPosition(), block);
    }

    public void removeBlock(BlockPosition position) {
        needsSaving = true;
        blocks.remove(position);
    }

    public void removeBlock(StackedBlock block) {
        removeBlock(block.getPosition());
    }

    public ChunkPosition getPosition() {
        return ChunkPosition.of(x, z, world);
    }

    /**
     * Only removes holograms; the blocks stay in the map and the save flag is left as it is.
     */
    public void destroy() {
        for (StackedBlock block : blocks.values()) {
            block.destroyHologram();
        }
    }

    public @Override @NotNull JsonElement serialize() {
        JsonObject object = new JsonObject();
        object.addProperty("world", world);
        object.addProperty("x", x);
        object.addProperty("z", z);
        JsonArray blocks = new JsonArray();
        for (StackedBlock block : this.blocks.values()) {
            blocks.add(block.serialize());
        }
        object.add("blocks", blocks);
        return object;
    }

    public static @Nullable StackedContainer deserialize(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();

            String world = object.get("world").getAsString();
            int x = object.get("x").getAsInt();
            int z = object.get("z").getAsInt();

            StackedContainer container = new StackedContainer(world, x, z);
            // Each block needs the container at construction, so blocks are built against the new
            // container and copied in afterwards; elements that are not JSON objects are skipped.
            Map<BlockPosition, StackedBlock> blocks = new HashMap<>();
            for (JsonElement blockElement : object.get("blocks").getAsJsonArray()) {
                StackedBlock block = StackedBlock.deserialize(container, blockElement);
                if (block != null) {
                    blocks.put(block.getPosition(), block);
                }
            }
            container.blocks.putAll(blocks);
            return container;
        }

        return null;
    }

    public void serialize(DataOutputStream out) throws IOException {
        out.writeUTF(world);
        out.writeInt(x);
        out.writeInt(z);
        int size = blocks.size();
        // The count written ahead of the records tells the reader how many block records to read.
        out.writeInt(size);
        for (StackedBlock block : blocks.values()) {
            block.serialize(out);
        }
    }

    public static StackedContainer deserialize(DataInputStream in) throws IOException {
        String world = in.readUTF();
        int x = in.readInt(), z = in.readInt();

        StackedContainer container = new StackedContainer(world, x, z);
        Map<BlockPosition, StackedBlock> blocks = new HashMap<>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            StackedBlock block = StackedBlock.deserialize(container, in);
            // The binary block deserialize returns a block or throws, so there is no null check;
            // with duplicate positions the last record read wins.
            blocks.put(block.getPosition(), block);
        }
        container.blocks.putAll(blocks);
        return container;
    }

    /**
     * Identity is the world name and chunk coordinates alone; blocks, chunk and the save flag are
     * ignored.
     */
    public @Override boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StackedContainer)) return false;
        StackedContainer container = (StackedContainer) o;
        return x == container.x && z == container.z && Objects.equals(world, container.world);
    }

    public @Override int hashCode() {
        return Objects.hash(world, x, z);
    }

    public @Override String toString() {
        return "StackedContainer{" +
                "world='" + world + '\'' +
                ", x=" + x +
                ", z=" + z +
                ", needsSaving=" + needsSaving +
                '}';
    }

    public String getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public @Nullable Chunk getChunk() {
        return chunk;
    }

    public boolean isNeedsSaving() {
        return needsSaving;
    }

    public void setChunk(@Nullable Chunk chunk) {
        this.chunk = chunk;
    }

    public void setNeedsSaving(boolean needsSaving) {
        this.needsSaving = needsSaving;
    }

}
