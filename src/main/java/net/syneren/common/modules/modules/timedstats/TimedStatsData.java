/*
 * Saves and loads each timed stat's data object as JSON in a file named timedstatsdata in the data
 * folder. The file holds an object whose stats array pairs each stat's name with its serialized
 * data. load matches entries back to the module's TimedStats by name, so the module's config must
 * be loaded first. Any exception is printed and ends the rest of that save or load.
 */
package net.syneren.common.modules.modules.timedstats;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.syneren.common.modules.modules.timedstats.data.TimedStat;
import net.syneren.common.modules.modules.timedstats.data.TimedStatData;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class TimedStatsData {

    public void save(TimedStatsModule module) {
        File dataFile = DataFolder.get().toPath().resolve("timedstatsdata").toFile();
        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            // One entry per configured stat, in list order; JsonBuilder serializes the data
            // object.
            JsonArray array = JsonBuilder.array().consume(b -> {
                for (TimedStat timedStat : module.getTimedStats()) {
                    JsonObject object1 = JsonBuilder.object()
                            .add("stat", timedStat.getName())
                            .add("data", timedStat.getData())
                            .build();
                    b.add(object1);
                }
            }).build();

            JsonObject object = JsonBuilder.object().add("stats", array).build();
            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(TimedStatsModule module) {
        File dataFile = DataFolder.get().toPath().resolve("timedstatsdata").toFile();
        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            // A file whose top level is not a JSON object throws here, and the catch below reports
            // it. No stat's data is changed in that case.
            Preconditions.checkState(element.isJsonObject());
            JsonObject object = element.getAsJsonObject();
            if (object.has("stats")) {
                JsonArray array = object.get("stats").getAsJsonArray();
                for (JsonElement jsonElement : array) {
                    // Array elements that are not objects are skipped.
                    if (jsonElement instanceof JsonObject) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        String statName = jsonObject.get("stat").getAsString();
                        // Saved entries for stats no longer in the config are logged and dropped.
                        // Since save writes only the current stats, they are gone after the next
                        // save.
                        TimedStat timedStat = module.getByName(statName);
                        if (timedStat == null) {
                            module.error("Cannot find TimedStat by name " + statName);
                            continue;
                        }
                        TimedStatData data = TimedStatData.deserialize(jsonObject.get("data"));
                        // The JSON holds only the data, so the link back to its TimedStat is set
                        // after deserializing.
                        data.setTimedStat(timedStat);
                        timedStat.setData(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
