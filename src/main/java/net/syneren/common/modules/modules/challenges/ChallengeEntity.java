package net.syneren.common.modules.modules.challenges;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.modules.modules.challenges.data.ChallengeProgress;
import net.syneren.common.utils.time.Time;

/**
 * Anything that can hold challenge progress; the progress map is mutable and the default methods
 * write into it.
 */
public interface ChallengeEntity {
    /**
     * Get all challenges progression for this entity.
     * @return map of challenge progress.
     */
    Map<Challenge, ChallengeProgress> getChallengeProgress();

    /**
     * Send reward messages and give the rewards to the user
     * implementation must be done in player side.
     * @param challenge
     */
    void handleChallengeClaimed(Challenge challenge);

    /**
     * Safety layer to avoid changes the user challenge progress;
     * @return defensive copy of real progress.
     */
    default ImmutableMap<Challenge, ChallengeProgress> getImmutableChallengeProgress() {
        return ImmutableMap.copyOf(getChallengeProgress());
    }

    /**
     * Get current challenge progression
     * @param challenge Challenge
     * @return records progression or null if not found.
     */
    default ChallengeProgress getChallengeProgress(Challenge challenge) {
        return getChallengeProgress().get(challenge);
    }

    /**
     * Get the progress of the challenge or create a new one
     * @param challenge Current challenge
     * @return new or exsiting progression record.
     */
    default ChallengeProgress getOrCreateChallengeProgress(Challenge challenge) {
        ChallengeProgress progress = getChallengeProgress(challenge);
        if (progress == null) {
            progress = new ChallengeProgress();
            // Inserts into the live map, so the empty record is kept and saved even if nothing
            // progresses.
            getChallengeProgress().put(challenge, progress);
        }
        return progress;
    }

    /**
     * Get all records from json serialized to map
     * @param json Json data
     * @return Map of challenges
     */
    default Map<Challenge, ChallengeProgress> deserializeChallengesProgress(String json) {
        // Null, empty or malformed JSON all give a fresh empty map, so corrupt data starts the
        // entity over rather than failing the load.
        if (json == null || json.isEmpty()) return new HashMap<>();
        try {
            Map<Challenge, ChallengeProgress> challengeProgress = ChallengeHandler.GSON.fromJson(json, ChallengeHandler.TYPE);
            if (challengeProgress != null) {
                return challengeProgress;
            }
        } catch (JsonParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Get all records from map serialized to json
     * @return json String
     */
    default String serializeChallengesProgress() {
        return ChallengeHandler.GSON.toJson(getImmutableChallengeProgress(), ChallengeHandler.TYPE);
    }

    /**
     * Any record activated before the current epoch value is reset; activatedTime is compared
     * directly with Time.getEpoch().
     */
    default void checkChallengeReset() {
        for (Map.Entry<Challenge, ChallengeProgress> entry : getChallengeProgress().entrySet()) {
            ChallengeProgress progress = entry.getValue();
            if (progress.getActivatedTime() < Time.getEpoch()) {
                progress.resetProgress();
            }
        }
    }
}
