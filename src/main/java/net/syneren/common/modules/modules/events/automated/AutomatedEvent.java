package net.syneren.common.modules.modules.events.automated;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;

import org.bukkit.Material;

/**
 * One automated event from the config: its tasks, how long it runs and what it rewards.
 */
@Data
public class AutomatedEvent {

    private String key;
    private String name;
    private Material icon;
    private List<String> desc;
    private List<LevelReward> rewards;
    /**
     * Counted in timeUnit, e.g. 30 with MINUTES runs for 1,800,000 ms.
     */
    private long time;
    private TimeUnit timeUnit;
    /**
     * Checked through ActiveAutomatedEvent.getRequirements while the event runs.
     */
    private LevelRequirement[] requirements;

}
