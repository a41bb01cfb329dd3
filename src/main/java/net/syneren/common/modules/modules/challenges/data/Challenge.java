/*
 * Holds a challenge's id, name, whether its reward is given at once, and its lists of requirements
 * and rewards.
 */
package net.syneren.common.modules.modules.challenges.data;

import java.util.ArrayList;
import java.util.List;

public class Challenge {

    private int id;
    private String name;
    private boolean instantReward;

    /**
     * The requirements list can be replaced through its setter.
     */
    private List<ChallengeRequirement> challengeRequirements = new ArrayList<>();
    /**
     * The rewards list is final and has no setter, so rewards are added through the list the
     * getter returns.
     */
    private final List<ChallengeReward> challengeRewards = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isInstantReward() {
        return instantReward;
    }

    public List<ChallengeRequirement> getChallengeRequirements() {
        return challengeRequirements;
    }

    public List<ChallengeReward> getChallengeRewards() {
        return challengeRewards;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInstantReward(boolean instantReward) {
        this.instantReward = instantReward;
    }

    public void setChallengeRequirements(List<ChallengeRequirement> challengeRequirements) {
        this.challengeRequirements = challengeRequirements;
    }
}
