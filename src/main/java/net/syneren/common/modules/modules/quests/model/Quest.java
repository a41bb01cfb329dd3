package net.syneren.common.modules.modules.quests.model;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.quests.member.QuestsMember;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Util;

/**
 * A quest loaded from the "quests" config section: what must be done, how long a member has, and
 * what it gives.
 */
@Data
public class Quest {

    private String key;
    private String name;
    private List<String> desc;
    private List<QuestReward> rewards;
    private LevelRequirement[] requirements;
    private long time;
    /**
     * time counts in this unit, which is seconds unless configured.
     */
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    public long getTimeInMillis() {
        // For example, time 30 with MINUTES gives 1800000.
        return timeUnit.toMillis(time);
    }

    /**
     * Each reward is rolled on its own chance.
     */
    public void giveReward(QuestsMember member) {
        for (QuestReward reward : rewards) {
            // Rolls are independent, so one claim may give all, some or none of the rewards.
            if (Chance.chance(reward.getChance())) {
                Util.handleAction(reward.getAction(), member);
            }
        }
    }
}
