package net.syneren.common.spawners;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.Core;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.mob.MobType;

/**
 * The default spawner, stored as one json file per location in AbstractSpawners' spawner folder.
 */
@Getter
@Setter
@ToString
public class AbstractSpawner implements Spawner {

    private MobType type;
    private int level;
    private LazyLocation lazyLocation;
    private long lastTicked;
    private int spawnerSpawnOverflow;
    /**
     * A new spawner is saved on the next pass; a loaded one only after it changed.
     */
    private boolean needsSaving = true;

    public AbstractSpawner(MobType type, int level, LazyLocation lazyLocation) {
        this.type = type;
        this.level = level;
        this.lazyLocation = lazyLocation;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
        this.needsSaving = true;
    }

    @Override
    public void setLazyLocation(LazyLocation lazyLocation) {
        this.lazyLocation = lazyLocation;
        this.needsSaving = true;
    }

    public JsonObject serialize() {
        return JsonBuilder.object()
                .add("type", type.name())
                .add("level", level)
                .add("location", lazyLocation.serialize())
                .build();
    }

    /**
     * Throws on a missing or unknown value, so the caller can treat the file as bugged.
     */
    public static AbstractSpawner deserialize(JsonObject object) {
        AbstractSpawner spawner = new AbstractSpawner(
                MobType.valueOf(object.get("type").getAsString()),
                object.get("level").getAsInt(),
                LazyLocation.deserialize(object.get("location"))
        );
        // A freshly read spawner matches its file, so it is not written again until a setter marks
        // it.
        spawner.setNeedsSaving(false);
        return spawner;
    }

    /**
     * The file name is derived from the location, so each location has exactly one file.
     */
    public File getFile() {
        // The key is the whole serialized location, yaw and pitch included, so locations that are
        // equal but face differently map to different files.
        String key = GsonProvider.toString(lazyLocation.serialize());
        // A name-based UUID is the same for the same key on every run, so a spawner always finds
        // its own file again.
        return new File(AbstractSpawners.getSpawnerFolder(), UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)) + ".json");
    }

    @Override
    public void save(boolean async) {
        JsonObject object = serialize();
        File file = getFile();
        // The writer creates missing parent folders and overwrites the old file.
        try (OutputStreamWriter writer = IOUils.createWriter(file)) {
            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remove(boolean async) {
        File file = getFile();
        if (async) {
            // The result of delete is not checked on either path.
            Core.getScheduler().runTaskAsynchronously(file::delete);
        } else {
            file.delete();
        }
    }
}
