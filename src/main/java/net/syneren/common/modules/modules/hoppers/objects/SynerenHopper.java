/*
 * Holds one custom hopper: its lazy location, its chunk position and its hopper type. It converts
 * to and from a JSON object with the keys location, chunk and hopper_type. The type is stored as
 * its numeric id and resolved back through HoppersModule.getById when loading. The full flag and
 * nextCheck are transient, so they are not written to JSON and start at false and 0 after loading.
 */
package net.syneren.common.modules.modules.hoppers.objects;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

@AllArgsConstructor
@Data
public class SynerenHopper implements GsonSerializable {

    public SynerenHopper(
            LazyLocation lazyLocation,
            ChunkPosition chunkPosition,
            SynerenHopperType hopperType
    ) {
        this.lazyLocation = lazyLocation;
        this.chunkPosition = chunkPosition;
        this.hopperType = hopperType;
    }

    private LazyLocation lazyLocation;
    private ChunkPosition chunkPosition;
    private SynerenHopperType hopperType;

    private transient boolean full;
    private transient long nextCheck;

    public static SynerenHopper deserialize(JsonElement element) {
        // Each required key is checked before it is read, so malformed JSON fails here with
        // IllegalArgumentException, and an unknown type id fails with IllegalStateException.
        checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        checkArgument(object.has("location"));
        checkArgument(object.has("chunk"));
        checkArgument(object.has("hopper_type"));

        LazyLocation location = LazyLocation.deserialize(object.get("location"));
        ChunkPosition chunkPosition = ChunkPosition.deserialize(object.get("chunk"));
        SynerenHopperType hopperType = HoppersModule.getById(object.get("hopper_type").getAsInt());
        checkState(hopperType != null, "hopper type cannot be null");

        return of(
                location,
                chunkPosition,
                hopperType
        );
    }

    public static SynerenHopper of(
            LazyLocation lazyLocation,
            ChunkPosition chunkPosition,
            SynerenHopperType hopperType
    ) {
        return new SynerenHopper(
                lazyLocation,
                chunkPosition,
                hopperType
        );
    }

    @Nonnull
    @Override
    public JsonObject serialize() {
        return JsonBuilder.object()
                .add("location", lazyLocation.serialize())
                .add("chunk", chunkPosition.serialize())
                .add("hopper_type", hopperType.getId())
                .build();
    }

    /**
     * Acts only while full is set and now has reached nextCheck: it clears full and moves
     * nextCheck 60 past now. For example, now 1000 with nextCheck 990 leaves nextCheck at 1060.
     * Otherwise nothing changes.
     */
    public void isFullCheck(long now) {
        if (full && now >= nextCheck) {
            nextCheck = now + 60;
            full = false;
        }
    }

}
