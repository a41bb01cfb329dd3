/*
 * Stores which block positions belong to each mining block type in the file miningblockdata under
 * the data folder, as a JSON array of objects that each hold a type id and its serialized
 * positions. save walks every type the module holds and overwrites the file. load reads the file
 * back and replaces each matching type's location set, so the types must already be built from
 * config. I/O and parse errors are printed and swallowed, so neither method throws to its caller.
 */
package net.syneren.common.modules.modules.miningblock;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;

import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.helper.serialize.BlockPosition;

public class MiningBlockData {

    public void save(MiningBlockModule module) {
        File dataFile = DataFolder.get().toPath().resolve("miningblockdata").toFile();
        JsonArray array = new JsonArray();
        for (MiningBlockType type : module.getMiningBlockTypes()) {
            JsonObject object = JsonBuilder.object()
                    .add("id", type.getId())
                    .add("locations", JsonBuilder.array().addSerializables(type.getLocations()).build())
                    .build();
            array.add(object);
        }
        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            GsonProvider.writeElement(writer, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(MiningBlockModule module) {
        File dataFile = DataFolder.get().toPath().resolve("miningblockdata").toFile();
        // With no file yet, the freshly built types are left with no stored locations.
        if (!dataFile.exists()) {
            return;
        }
        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            // A top-level value other than an array fails here and lands in the catch, so nothing
            // is loaded.
            Preconditions.checkState(element.isJsonArray());
            for (JsonElement elementObject : element.getAsJsonArray()) {
                JsonObject object = elementObject.getAsJsonObject();
                int id = object.get("id").getAsInt();
                MiningBlockType type = module.getTypeById(id);
                // An id with no configured type, e.g. one removed from the config, is reported and
                // its positions are skipped; the next save drops them from the file.
                if (type == null) {
                    module.error("Could not find Mining Block Type by id " + id);
                    continue;
                }
                Set<BlockPosition> set = new HashSet<>();
                for (JsonElement jsonElement : object.get("locations").getAsJsonArray()) {
                    BlockPosition deserialize = BlockPosition.deserialize(jsonElement);
                    set.add(deserialize);
                }
                // Replaces the set rather than merging into it, so after load the file is the only
                // source of positions.
                type.setLocations(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
