package net.syneren.common.modules.modules.servermilestone.model;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;

/**
 * A milestone as configured: its requirements, the rewards paid on completion and the time it has.
 */
@Data
public class MilestoneType {
    private String key;
    private String name;
    private List<LevelReward> rewards;
    private LevelRequirement[] requirements;
    /**
     * With no time configured, a milestone gets one hour.
     */
    private long time = 1;
    private TimeUnit timeUnit = TimeUnit.HOURS;
}
