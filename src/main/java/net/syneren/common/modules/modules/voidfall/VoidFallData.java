/*
 * Keeps the void-fall spawn point and stores it as a JSON object in the voidfalldata file of the
 * data folder. load sets spawnPoint only if the file has that field, and otherwise leaves the
 * field as it was, which is null on a new instance. save writes the point back. Both methods print
 * any exception and carry on, so a missing or unreadable file does not stop the caller.
 */
package net.syneren.common.modules.modules.voidfall;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.helper.serialize.Point;

public class VoidFallData {

    private Point spawnPoint;

    public void save() {
        File dataFile = DataFolder.get().toPath().resolve("voidfalldata").toFile();
        try(OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            // spawnPoint must be set: a null point throws here, and the exception is only printed.
            JsonObject object = JsonBuilder.object()
                    .add("spawnPoint", spawnPoint.serialize())
                    .build();
            GsonProvider.writeElement(writer, object);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        File dataFile = DataFolder.get().toPath().resolve("voidfalldata").toFile();
        try(InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            // A file whose content is not a JSON object throws here and is caught below, which
            // leaves the point unchanged.
            Preconditions.checkState(element.isJsonObject());
            JsonObject object = element.getAsJsonObject();
            if(object.has("spawnPoint")) {
                setSpawnPoint(Point.deserialize(object.get("spawnPoint")));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Point getSpawnPoint() {
        return spawnPoint;
    }

    public void setSpawnPoint(Point spawnPoint) {
        this.spawnPoint = spawnPoint;
    }
}
