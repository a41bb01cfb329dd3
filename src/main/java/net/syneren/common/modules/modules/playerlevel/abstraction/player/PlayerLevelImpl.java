package net.syneren.common.modules.modules.playerlevel.abstraction.player;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.playerlevel.abstraction.Level;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelRewardTier;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;

/**
 * A level of the player level ladder, loaded from the "levels" config section. Its tiered rewards
 * are claimed per member: a tier's rewards are claimed for this level once the level number is
 * recorded under that tier in the member's level data.
 */
@Getter
@Setter
public class PlayerLevelImpl extends Level {

    private int level;
    private String color;
    /**
     * Starts as an empty array, not null.
     */
    private LevelRequirement[] requirements = new LevelRequirement[0];
    private List<LevelReward> rewards = new ArrayList<>();

    /**
     * Tiers the member has unlocked whose rewards of this level are not claimed yet.
     */
    public List<LevelRewardTier> getUnclaimedTiers(PlayerLevelMember member) {
        List<LevelRewardTier> tiers = new ArrayList<>();
        for (LevelRewardTier tier : getTiers()) {
            // A tier is listed only when it is unlocked and this level's rewards for it are not
            // yet claimed.
            if (member.hasTierUnlocked(tier) && !hasClaimed(member, tier)) {
                tiers.add(tier);
            }
        }
        return tiers;
    }

    /**
     * Tiers of this level that the member has not unlocked.
     */
    public List<LevelRewardTier> getUnclaimableTiers(PlayerLevelMember member) {
        List<LevelRewardTier> tiers = new ArrayList<>();
        for (LevelRewardTier tier : getTiers()) {
            // The claimed state is not checked here; a locked tier counts however it was recorded.
            if (!member.hasTierUnlocked(tier)) {
                tiers.add(tier);
            }
        }
        return tiers;
    }

    public List<LevelReward> getUnclaimedRewards(PlayerLevelMember member) {
        List<LevelReward> rewards = new ArrayList<>();
        for (LevelRewardTier tier : getUnclaimedTiers(member)) {
            // List.of throws on null elements, so getRewards must return an array with no null
            // entries.
            rewards.addAll(List.of(getRewards(tier)));
        }
        return rewards;
    }

    private boolean hasClaimed(PlayerLevelMember member, LevelRewardTier tier) {
        // A tier with no entry counts as unclaimed; claims match by level number, so levels
        // sharing a number share a claim.
        List<Integer> levels = member.getLevelData().getUnlockedRewards().get(tier);
        return levels != null && levels.contains(getLevel());
    }
}
