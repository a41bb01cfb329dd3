/*
 * Groups the custom hoppers of one chunk, keyed by lazy location, and serializes them as a chunk
 * position plus an array of hopper objects. needsSaving starts true for new groups, is cleared
 * after deserializing, and is set again by getHopper, addHopper and removeHopper. The transient
 * count rises through increaseCount, is cleared by resetCooldown, and is tested by shouldHandle.
 * Adding or removing a hopper also moves the total in HoppersModule by one, and removing the last
 * hopper deletes the chunk's data file.
 */
package net.syneren.common.modules.modules.hoppers.objects;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonSerializable;

import org.bukkit.block.Block;

@NoArgsConstructor
@Getter
@Setter
public class SynerenHoppers implements GsonSerializable {

    private ChunkPosition chunk;
    private Map<LazyLocation, SynerenHopper> hoppers = new ConcurrentHashMap<>();

    private transient boolean needsSaving = true;
    private transient long count = 0;

    public SynerenHoppers(ChunkPosition chunk, Map<LazyLocation, SynerenHopper> hoppers) {
        this.chunk = chunk;
        this.hoppers = hoppers;
    }

    public void increaseCount() {
        count++;
    }

    /**
     * True for counts 0 through 200. After 201 increaseCount calls with no reset it returns false
     * until resetCooldown sets count back to 0.
     */
    public boolean shouldHandle() {
        return count <= 200;
    }

    public void resetCooldown() {
        count = 0;
    }

    public static SynerenHoppers deserialize(JsonElement element) {
        checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        checkArgument(object.has("chunk"));
        checkArgument(object.has("hoppers"));

        ChunkPosition chunk = ChunkPosition.deserialize(object.get("chunk"));
        JsonArray jsonHoppers = object.get("hoppers").getAsJsonArray();
        Map<LazyLocation, SynerenHopper> hoppers = new ConcurrentHashMap<>();

        for (JsonElement hopper : jsonHoppers) {
            SynerenHopper synerenHopper = SynerenHopper.deserialize(hopper);
            // Hoppers are keyed by their own lazy location, so two entries with the same location
            // leave only the later one.
            hoppers.put(synerenHopper.getLazyLocation(), synerenHopper);
        }

        SynerenHoppers synerenHoppers = new SynerenHoppers(chunk, hoppers);
        // The group was just read from disk, so nothing is unsaved yet.
        synerenHoppers.setNeedsSaving(false);
        return synerenHoppers;
    }

    public SynerenHopper getHopper(LazyLocation location) {
        needsSaving = true;

        return hoppers.get(location);
    }

    public void addHopper(Block block, SynerenHopper hopper) {
        needsSaving = true;

        // A group built with the no-args constructor has no chunk yet. It takes its first hopper's
        // chunk so that serialize has one to write.
        if (chunk == null) {
            chunk = hopper.getChunkPosition();
        }
        hoppers.put(hopper.getLazyLocation(), hopper);

        // Setting a name for the hopper.
        Core.getCompatibilityAPI().setName(block, hopper.getHopperType().getInventoryName());

        // Increases the total hoppers count by 1
        HoppersModule.setTotalHoppers(HoppersModule.getTotalHoppers() + 1);
    }

    public void removeHopper(SynerenHopper hopper) {
        needsSaving = true;
        
        hoppers.remove(hopper.getLazyLocation());

        if (hoppers.isEmpty()) {
            // The file is the chunk's toFileName plus .json in the hoppers folder. It is removed
            // once no hoppers remain, and a failed delete is only printed.
            Path dataFile = HoppersModule.getHoppersFolder().toPath().resolve(hopper.getChunkPosition().toFileName() + ".json");
            try {
                Files.deleteIfExists(dataFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Decreases the total hoppers count by 1
        HoppersModule.setTotalHoppers(HoppersModule.getTotalHoppers() - 1);
    }

    public boolean isEmpty() {
        return hoppers.isEmpty();
    }

    public int size() {
        return hoppers.size();
    }

    @Nonnull
    @Override
    public JsonObject serialize() {
        JsonObject main = new JsonObject();
        main.add("chunk", chunk.serialize());

        JsonArray jsonHoppers = new JsonArray();
        for (SynerenHopper hopper : this.hoppers.values()) {
            jsonHoppers.add(hopper.serialize());
        }

        main.add("hoppers", jsonHoppers);

        return main;
    }

}
