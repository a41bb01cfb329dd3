/*
 * Sets up the challenge module and holds its data store, settings and handler. Enabling builds
 * these, parses challenge definitions from the config, restores the active rotation from disk,
 * then registers commands and the job progress listener. Malformed challenge, requirement or
 * reward entries are logged and skipped instead of stopping the load. Disabling saves the rotation
 * again.
 */
package net.syneren.common.modules.modules.challenges;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.Members;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.challenges.commands.AdminChallengeCommand;
import net.syneren.common.modules.modules.challenges.commands.ChallengeCommand;
import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.modules.modules.challenges.data.ChallengeRequirement;
import net.syneren.common.modules.modules.challenges.data.ChallengeReward;
import net.syneren.common.modules.modules.challenges.listener.JobProgressListener;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.Logger;
import net.soltaro.modules.missions.jobs.Job;
import net.soltaro.modules.missions.jobs.Jobs;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class ChallengeModule extends CommonModule {

    /**
     * Set true as the last step of onEnable and false as the first step of onDisable.
     */
    public static boolean ENABLED;
    private ChallengeData data;
    private ChallengeSettings settings;
    private ChallengeHandler handler;

    /**
     * Turns a missing key into a ConfigItemNotFoundException that names the challenge section, so
     * the caller logs a readable error instead of failing later on a null section.
     */
    public static void contain(ConfigurationSection section, String item) throws ConfigItemNotFoundException{
        if (!section.contains(item)) {
            throw new ConfigItemNotFoundException("Challenge " + section.getName() + " did not contain a " + item);
        }
    }

    @Override
    public ModuleConfig setupConfig() {
        return new ChallengeConfig(this);
    }

    @Override
    public void onEnable() {
        data = new ChallengeData();
        settings = new ChallengeSettings(this);
        // The handler's constructor builds the shared GSON with an adapter bound to this handler
        // and starts the reset timer. It must exist before loadConfig, which fills its challenge
        // list.
        handler = new ChallengeHandler(this);

        // Challenges must be loaded before data.load runs; otherwise no stored active id would
        // resolve and the restored rotation would be empty.
        loadConfig();
        // Clean our active list.
        handler.getActiveChallenges().clear();
        // Load data on top of active.
        data.load(handler);

        registerCommand(new ChallengeCommand(this));
        registerCommand(new AdminChallengeCommand(this));
        registerListener(new JobProgressListener(this));
        log("enabled");

        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
        // Only the active ids and the reset time are written here; member progress is not part of
        // this file.
        data.save(handler);
    }

    @Override
    public void loadConfig() {
        // Settings load first, then challenges are rebuilt from scratch.
        getSettings().load();
        loadChallenges();
    }

    /**
     * Get the list of entities with a specific player context.
     * @param player contect
     * @return list of entities
     */
    public List<ChallengeEntity> getChallengeEntities(Player player) {
        // Holds at most one entry, the player's ChallengeMember, and is empty when Members has
        // none for the player.
        List<ChallengeEntity> challengeEntities = new ArrayList<>();
        // add player member.
        ChallengeMember challengeMember = Members.getMember(player, ChallengeMember.class);
        if(challengeMember != null) {
            challengeEntities.add(challengeMember);
        }
        return challengeEntities;
    }

    // Loads all challenges from the config file.
    private void loadChallenges() {
        // Cleared first so that a reload does not add duplicate challenges.
        handler.getAllChallenges().clear();

        ConfigurationSection section = getConfig().getConfigurationSection("challenges");
        for (String challenges : section.getKeys(false)) {
            try {
                // The trailing dot lets the config helpers append a key, giving for example
                // "challenges.killer." plus "id".
                String path = "challenges." + challenges + ".";
                ConfigurationSection challengesSection = section.getConfigurationSection(challenges);
                Challenge challenge = new Challenge();

                challenge.setId(getConfigInt(path, "id"));
                challenge.setName(getConfigString(path, "name"));
                challenge.setInstantReward(getConfigBoolean(path, "instantReward"));
                loadChallengeRequirements(challenge, path);

                contain(challengesSection, "rewards");
                // Each reward loads on its own: a bad reward is logged and skipped, and the
                // challenge keeps its other rewards.
                for (String index : challengesSection.getConfigurationSection("rewards").getKeys(false)) {
                    try {
                        ChallengeReward reward = ChallengeReward.load(challengesSection.getConfigurationSection("rewards." + index));
                        challenge.getChallengeRewards().add(reward);
                    } catch (ConfigItemNotFoundException e) {
                        Logger.red(e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Reached only when nothing above threw; any exception drops the whole challenge.
                // A requirement with an unknown job, however, drops only that requirement.
                handler.getAllChallenges().add(challenge);
            } catch (ConfigItemNotFoundException e) {
                e.printStackTrace();
                error(e.getMessage());
            } catch (Exception e) {
                error("Invalid challenge was found (" + challenges + ")");
                e.printStackTrace();
            }
        }
        // Counts only the challenges that parsed, not the keys under "challenges".
        log("Successfully loaded " + handler.getAllChallenges().size() + " challenges.");
    }

    // Load all challenge requirements
    private void loadChallengeRequirements(Challenge challenge, String path) {
        List<ChallengeRequirement> challengeRequirements = new ArrayList<>();
        for (String requirements : getConfig().getConfigurationSection(path + "requirements").getKeys(false)) {
            try {
                String requirementsPath = path + "requirements." + requirements + ".";
                String jobName = getConfigString(requirementsPath, "job");
                Job job = Jobs.getByInternalName(jobName);
                // An unknown job name skips just this requirement, so the challenge can end up
                // with fewer requirements than configured.
                if (job == null) {
                    error("Could not find job " + jobName + " (" + requirements + ") for challenge " + challenge.getName());
                    continue;
                }
                double value = getConfigDouble(requirementsPath, "value");
                // The cast truncates toward zero, so a value of 25000.9 becomes 25000.
                ChallengeRequirement challengeRequirement = new ChallengeRequirement(job, (long) value);
                // The description is optional; without it, the requirement keeps whatever
                // description it was built with.
                String description = getConfig().getString(requirementsPath + "description", null);
                if (description != null) {
                    challengeRequirement.setDescription(description);
                }
                challengeRequirements.add(challengeRequirement);
            } catch (ConfigItemNotFoundException e) {
                e.printStackTrace();
                error(e.getMessage());
            }
        }
        // Replaces the challenge's whole requirement list with the entries that parsed.
        challenge.setChallengeRequirements(challengeRequirements);
    }

    public ChallengeData getData() {
        return data;
    }

    public ChallengeSettings getSettings() {
        return settings;
    }

    public ChallengeHandler getHandler() {
        return handler;
    }
}
