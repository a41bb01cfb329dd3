/*
 * Stores each suit's runtime data as JSON in a "suitsdata" file in the data folder, and restores
 * it. save writes a "suits" array holding the data of every suit in the module's map. load reads
 * that array back and attaches each entry to the suit with the same id. The suits must therefore
 * already be built from config before load runs. Errors are printed, not thrown.
 */
package net.syneren.common.modules.modules.mobsuits;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class MobsuitsData {

    /**
     * Save mobsuit data
     * @param module The mobsuit module
     */
    public void save(MobsuitsModule module) {
        File dataFile = DataFolder.get().toPath().resolve("suitsdata").toFile();
        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            JsonArray array = JsonBuilder.array()
                    .addSerializables(module.getSuits().values().stream().map(Mobsuit::getData))
                    .build();
            JsonObject object = JsonBuilder.object().add("suits", array).build();
            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads mobsuit data and inserts it into cache
     * @param module The mobsuit module
     */
    public void load(MobsuitsModule module) {
        File dataFile = DataFolder.get().toPath().resolve("suitsdata").toFile();
        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            // If the root is not a JSON object, this throws IllegalStateException. The outer catch
            // handles it, and no suit data is loaded.
            Preconditions.checkState(element.isJsonObject());
            JsonObject object = element.getAsJsonObject();
            // A file without a "suits" key leaves every suit's current data unchanged.
            if (object.has("suits")) {
                for (JsonElement suits : object.get("suits").getAsJsonArray()) {
                    // Each entry is handled on its own, so one malformed entry is skipped without
                    // stopping the rest.
                    try {
                        MobsuitData data = MobsuitData.deserialize(suits);
                        Mobsuit mobsuit = module.getSuits().get(data.getId());
                        // Entries whose id matches no configured suit are ignored.
                        if (mobsuit != null) {
                            mobsuit.setData(data);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
