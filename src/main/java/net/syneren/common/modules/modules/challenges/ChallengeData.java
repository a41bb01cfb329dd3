/*
 * Stores the server-wide challenge rotation in a JSON file named "challengedata" in the data
 * folder. save writes an object holding the ids of the active challenges under "active" and the
 * handler's reset time under "time"; load reads them back into the same ChallengeHandler. Ids are
 * matched against challenges already loaded from config, so config must be loaded first. Load
 * appends to the active list, so the caller clears it beforehand.
 */
package net.syneren.common.modules.modules.challenges;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class ChallengeData {
    public void save(ChallengeHandler handler) {
        File dataFile = DataFolder.get().toPath().resolve("challengedata").toFile();
        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            JsonArray array = JsonBuilder.array()
                    .consume(b -> {
                        // Only ids are written; the Challenge objects are rebuilt from config at
                        // the next load.
                        for (Challenge activeChallenge : handler.getActiveChallenges()) {
                            b.add(activeChallenge.getId());
                        }
                    })
                    .build();
            JsonObject object = JsonBuilder.object()
                    .add("active", array)
                    .add("time", handler.getReset())
                    .build();
            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(ChallengeHandler handler) {
        File dataFile = DataFolder.get().toPath().resolve("challengedata").toFile();
        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            // A top level that is not an object throws here and lands in the catch, so nothing at
            // all is loaded.
            Preconditions.checkState(element.isJsonObject());
            JsonObject object = element.getAsJsonObject();
            if (object.has("active")) {
                JsonArray array = object.get("active").getAsJsonArray();
                for (JsonElement jsonElement : array) {
                    Challenge challenge = handler.getChallengeById(jsonElement.getAsInt());
                    // Ids that no loaded challenge has, such as one removed from config, are
                    // silently dropped.
                    if (challenge == null) continue;
                    // Appends to the live list instead of replacing it, so entries already present
                    // stay.
                    handler.getActiveChallenges().add(challenge);
                }
            }

            if (object.has("time")) {
                // Restores the reset epoch. The handler's timer then moves it forward by whole
                // days until it passes the current epoch, and triggers a reset if any day was
                // added.
                handler.setReset(object.get("time").getAsLong());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
