package net.syneren.common.modules.modules.challenges;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.modules.modules.challenges.data.ChallengeProgress;
import net.syneren.common.modules.modules.challenges.data.ChallengeRequirement;
import net.syneren.common.utils.RandArray;
import net.syneren.common.utils.time.Time;
import net.soltaro.modules.missions.jobs.Job;

/**
 * Main Challenge handler for players
 */
public class ChallengeHandler {

    /**
     * Type key the custom adapter is registered under; both GSON calls must pass it or Gson uses
     * reflection instead.
     */
    static final Type TYPE = new TypeToken<Map<Challenge, ChallengeProgress>>(){}.getType();
    /**
     * Static but rebuilt by every constructor call, so it always binds to the most recently
     * created handler.
     */
    static Gson GSON;

    private final List<Challenge> activeChallenges = new ArrayList<>();
    private final List<Challenge> allChallenges = new ArrayList<>();
    private final Map<Job, Set<Challenge>> jobCache = Maps.newHashMap();
    private ChallengeModule module;
    private long reset;

    private boolean doReset = false;

    public ChallengeHandler(ChallengeModule module) {
        this.module = module;
        GSON = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(TYPE, new ChallengeDataTypeAdapter(this))
                .create();
        // Starting reset time in epoch seconds; it is replaced by the saved "time" when data
        // loads.
        reset = 1599318000L;
        // Runs every 20 ticks. The loop catches up one day at a time, so after downtime reset
        // lands on the first boundary after now and only one reset runs, not one per missed day.
        module.registerTask(Core.getScheduler().runTaskTimer(() -> {
            // Keep track how many days we skipped, in case of out of date.
            int increased = 0;
            while (reset < Time.getEpoch()) {
                reset += TimeUnit.DAYS.toSeconds(1);
                doReset = true;
                increased++;
            }
            if (increased > 0) {
                module.log("Increase by " + increased + " days");
            }
            if (doReset) {
                doReset = false;
                handleReset();
            }
        }, 20, 20));
    }

    /**
     * Handle a reset so a new list of challenges will be made.
     */
    public void handleReset() {
        // Draws one challenge per menu slot, leaving out yesterday's set while enough others
        // remain. Example: 5 challenges, 3 active, 3 slots gives the 2 others first, then a refill
        // for the third.
        List<Challenge> challengesCopy = new ArrayList<>(allChallenges);
        // Remove current active challenges, so we wont do them again.
        challengesCopy.removeIf(activeChallenges::contains);
        activeChallenges.clear();

        List<Challenge> tempActiveChallenges = new ArrayList<>();

        for(int i = 0; i < module.getSettings().getSlots().length; i++) {
            // There is currently no challenges available.
            if (challengesCopy.isEmpty()) {
                // Reset temporary challenges so we can add them again.
                challengesCopy = new ArrayList<>(allChallenges);
                // The refill includes yesterday's challenges but leaves out those already drawn
                // today. If all challenges are already drawn, the remaining slots stay empty.
                challengesCopy.removeIf(tempActiveChallenges::contains);
            }

            Challenge challenge = RandArray.getRandomItem(challengesCopy);
            if (challenge == null)
                break;
            // Remove challenge so we cant do it again!
            challengesCopy.removeIf(c -> c.equals(challenge));
            // Add to active challenges so the daily reset will skip this one.
            activeChallenges.add(challenge);
            // Add to temporary challenges so we only do each challenge once.
            tempActiveChallenges.add(challenge);
        }
        // Saved right away so a restart keeps today's set and does not draw it again.
        module.getData().save(this);
    }

    /**
     * Linear scan. If IDs are duplicated, the first loaded challenge wins.
     */
    Challenge getChallengeById(int id) {
        for (Challenge challenge : getAllChallenges()) {
            if (challenge.getId() == id) {
                return challenge;
            }
        }
        return null;
    }

    /**
     * Results are cached per job and never cleared here, so a cached set can outlive a config
     * reload that changes allChallenges.
     */
    private Set<Challenge> challengesByJob(Job job) {
        Set<Challenge> Challenges = jobCache.get(job);
        if (Challenges == null) {
            Challenges = new HashSet<>();
            for (Challenge challenge : getAllChallenges()) {
                for (ChallengeRequirement requirement : challenge.getChallengeRequirements()) {
                    if (requirement.getJob().equals(job)) {
                        Challenges.add(challenge);
                    }
                }
            }
            jobCache.put(job, Challenges);
        }
        return Challenges;
    }

    /**
     * With set true, amount replaces the stored progress; otherwise it is added. Only activated
     * and not yet completed challenges advance.
     */
    public void handleProgress(ChallengeEntity entity, Job job, long amount, boolean set) {
        Set<Challenge> Challenges = challengesByJob(job);
        if (Challenges.isEmpty()) {
            return;
        }
        for (Challenge challenge : Challenges) {
            ChallengeProgress progress = entity.getOrCreateChallengeProgress(challenge);
            // only handle not completed and activated challenges
            if (!progress.isActivated() || progress.isCompleted()) {
                // Challenge rewards might be instant claim, so claim these.
                if (challenge.isInstantReward() && progress.isCompleted() && !progress.isClaimed()) {
                    entity.handleChallengeClaimed(challenge);
                    progress.setClaimed(true);
                }
                continue;
            }
            long current = 0;
            // If add increase our progress otherwise set the progress to the given amount
            if (!set) {
                current = progress.getProgress(job);
            }
            progress.setProgress(job, current + amount);
            attemptComplete(challenge, entity, progress);
        }
    }

    /**
     * Get list of challenges which theirs progress is not equals to the current requirements.
     * @param entity whose challenge list will be shown
     * @return list of none completed challenges
     */
    public List<Challenge> getAvailableChallenges(ChallengeEntity entity) {
        List<Challenge> available = new ArrayList<>();
        for (Challenge challenge : getAllChallenges()) {
            ChallengeProgress progress = entity.getChallengeProgress(challenge);
            if (progress == null) {
                available.add(challenge);
                continue;
            }
            for (ChallengeRequirement requirement : challenge.getChallengeRequirements()) {
                long currentValue = requirement.getCurrentValue(progress);
                long neededValue = requirement.getValue();
                if (currentValue < neededValue) {
                    available.add(challenge);
                    break;
                }
            }
        }
        return available;
    }

    /**
     * Set the challenge progress to completed once all requirements are met.
     * @param challenge get challenge
     * @param entity the entity
     * @param progress the current progress
     */
    public void attemptComplete(Challenge challenge, ChallengeEntity entity, ChallengeProgress progress) {
        int completed = 0;

        for (ChallengeRequirement requirement : challenge.getChallengeRequirements()) {
            long currentValue = requirement.getCurrentValue(progress);
            long neededValue = requirement.getValue();
            if (currentValue >= neededValue) {
                completed++;
            }
        }

        int required = challenge.getChallengeRequirements().size();
        if (completed >= required) {
            progress.setCompleted(true);
        }
    }

    public List<Challenge> getActiveChallenges() {
        return activeChallenges;
    }

    public List<Challenge> getAllChallenges() {
        return allChallenges;
    }

    public Map<Job, Set<Challenge>> getJobCache() {
        return jobCache;
    }

    public ChallengeModule getModule() {
        return module;
    }

    public long getReset() {
        return reset;
    }

    public boolean isDoReset() {
        return doReset;
    }

    public void setModule(ChallengeModule module) {
        this.module = module;
    }

    public void setReset(long reset) {
        this.reset = reset;
    }

    public void setDoReset(boolean doReset) {
        this.doReset = doReset;
    }
}
