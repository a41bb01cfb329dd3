/*
 * A Gson adapter that turns one entity's map of challenge to progress into a JSON array and back.
 * ChallengeHandler registers it for its map TYPE, and ChallengeEntity's serialize and deserialize
 * helpers use it. Each array element holds the challenge id, the activated, completed and claimed
 * flags, activatedTime, and a progress array of job internal names with values. Challenges are
 * looked up by id through the handler and jobs by internal name through Jobs.
 */
package net.syneren.common.modules.modules.challenges;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.modules.modules.challenges.data.ChallengeProgress;
import net.syneren.common.modules.modules.challenges.data.ChallengeRequirement;
import net.soltaro.modules.missions.jobs.Job;
import net.soltaro.modules.missions.jobs.Jobs;

import org.bukkit.Bukkit;

public class ChallengeDataTypeAdapter implements JsonSerializer<Map<Challenge, ChallengeProgress>>, JsonDeserializer<Map<Challenge, ChallengeProgress>> {
    /**
     * Used only to look up challenges by id while deserializing; it is the same handler that
     * registers this adapter.
     */
    private final ChallengeHandler handler;

    public ChallengeDataTypeAdapter(ChallengeHandler handler) {
        this.handler = handler;
    }

    @Override
    public Map<Challenge, ChallengeProgress> deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        Map<Challenge, ChallengeProgress> map = new HashMap<>();
        for (JsonElement challenges : element.getAsJsonArray()) {
            JsonObject challengeObject = challenges.getAsJsonObject();
            int challengeId = challengeObject.get("challenge").getAsInt();
            Challenge challenge = handler.getChallengeById(challengeId);
            // Unknown ids are logged and skipped, so a challenge removed from config drops out
            // while the other entries still load.
            if (challenge == null) {
                Bukkit.getLogger().info("Cannot find challenge with id " + challengeId + " skipping this challenge...");
                continue;
            }
            ChallengeProgress progress = new ChallengeProgress();
            // These two keys are required: when one is missing, get returns null and getAsBoolean
            // throws a NullPointerException. deserializeChallengesProgress catches that and
            // returns an empty map.
            progress.setActivated(challengeObject.get("activated").getAsBoolean());
            progress.setCompleted(challengeObject.get("completed").getAsBoolean());

            // "claimed" and "activatedTime" are optional; when absent, the new ChallengeProgress
            // keeps whatever it starts with.
            JsonElement claimedElement = challengeObject.get("claimed");
            if (claimedElement != null) {
                progress.setClaimed(claimedElement.getAsBoolean());
            }

            JsonElement activatedTimeElement = challengeObject.get("activatedTime");
            if (activatedTimeElement != null) {
                progress.setActivatedTime(activatedTimeElement.getAsLong());
            }


            // Unlike "claimed", a missing "progress" key throws the same NullPointerException as
            // the flags above.
            for (JsonElement jsonProgress : challengeObject.get("progress").getAsJsonArray()) {
                JsonObject progressEntry = jsonProgress.getAsJsonObject();
                // job is internalName
                String jobName = progressEntry.get("job").getAsString();
                Job job = Jobs.getByInternalName(jobName);
                if (job == null) {
                    // Unlike a missing challenge, an unknown job fails the entire parse, and
                    // deserializeChallengesProgress then starts the member over with an empty map.
                    throw new JsonParseException("Cannot find job with name " + jobName);
                }
                long value = progressEntry.get("value").getAsLong();
                progress.addProgress(job, value);
            }
            // When the same challenge id appears twice, the later element replaces the earlier one
            // in the map.
            map.put(challenge, progress);
        }
        return map;
    }

    @Override
    public JsonElement serialize(Map<Challenge, ChallengeProgress> map, Type type, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        for (Map.Entry<Challenge, ChallengeProgress> entry : map.entrySet()) {
            JsonObject challengeEntry = new JsonObject();
            Challenge challenge = entry.getKey();
            ChallengeProgress challengeProgress = entry.getValue();
            // Written by id, which deserialize resolves back through getChallengeById.
            challengeEntry.addProperty("challenge", challenge.getId());
            challengeEntry.addProperty("activated", challengeProgress.isActivated());
            challengeEntry.addProperty("completed", challengeProgress.isCompleted());
            challengeEntry.addProperty("claimed", challengeProgress.isClaimed());
            // Always written, so a round trip keeps it even though deserialize treats it as
            // optional.
            challengeEntry.addProperty("activatedTime", challengeProgress.getActivatedTime());

            JsonArray progress = new JsonArray();
            for (ChallengeRequirement requirement : challengeProgress.getProgress()) {
                JsonObject progressEntry = new JsonObject();
                Job job = requirement.getJob();
                // Save internal name
                progressEntry.addProperty("job", job.getInternalName());
                // The value is looked up per job through getProgress(job), not read from the
                // requirement object, and is saved under the job's internal name.
                progressEntry.addProperty("value", challengeProgress.getProgress(job));
                progress.add(progressEntry);
            }

            challengeEntry.add("progress", progress);

            array.add(challengeEntry);
        }
        return array;
    }
}
