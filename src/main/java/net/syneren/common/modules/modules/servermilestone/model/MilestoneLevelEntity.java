/*
 * Presents the server's active milestone as a single level entity so the player-level requirement
 * and reward machinery can drive it. Messages go to every online member. Requirements are read
 * from the active milestone and grouped by type on first use. Completion fires a
 * MilestoneCompletedEvent, runs each eligible reward for every level member, and then flags the
 * milestone completed so repeat calls stop early.
 */
package net.syneren.common.modules.modules.servermilestone.model;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.events.MilestoneCompletedEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.servermilestone.ServerMilestoneModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;

@Setter
@Getter
public class MilestoneLevelEntity implements LevelEntity {

    private LevelData levelData;
    /**
     * Lazily built cache. Once filled it is kept until replaced through the setter, even if a
     * different milestone later becomes active.
     */
    private Map<RequirementType, List<LevelRequirement>> requirements;
    private final ServerMilestoneModule module;


    public MilestoneLevelEntity(ServerMilestoneModule module) {
        this.module = module;
    }

    @Override
    public void msg(String... args) {
        for (Member member : Members.getMemberList(Member.class)) {
            member.msg(args);
        }
    }

    @Override
    public Map<RequirementType, List<LevelRequirement>> getAvailableRequirements() {
        // With no active milestone, a new empty map is returned on each call and nothing is
        // cached.
        if (module.getActiveMilestoneType() == null) {
            return Maps.newHashMap();
        }

        if (requirements == null) {
            Map<RequirementType, List<LevelRequirement>> reqs = new HashMap<>();

            for (LevelRequirement requirement : module.getActiveMilestoneType().getMilestoneType().getRequirements()) {
                // putIfAbsent keeps an existing list, so requirements sharing a type collect into
                // one list in their configured order. For example, two kill requirements and one
                // mine requirement give two keys, with lists of two and one.
                reqs.putIfAbsent(requirement.getRequirementType(), new ArrayList<>());
                reqs.get(requirement.getRequirementType()).add(requirement);
            }

            requirements = reqs;
        }

        return requirements;
    }

    @Override
    public boolean announceTaskCompletion() {
        // An already completed milestone returns here, so neither the message nor the rewards are
        // sent twice.
        if (module.getActiveMilestoneType() != null && module.getActiveMilestoneType().isCompleted()) {
            return true;
        }

        // The "completed" message goes out even when no milestone is active.
        module.getSettings().sendMessage("completed");

        if(module.getActiveMilestoneType() != null) {
            if (module.getActiveMilestoneType().isCompleted()) {
                return true;
            }

            // The event is fired before any reward runs, while the milestone is still flagged
            // incomplete.
            Bukkit.getServer().getPluginManager().callEvent(new MilestoneCompletedEvent(module.getActiveMilestoneType()));

            ActiveMilestoneType activeMilestoneType = module.getActiveMilestoneType();

            for (PlayerLevelMember m : Members.getMemberList(PlayerLevelMember.class)) {
                for (LevelReward reward : activeMilestoneType.getMilestoneType().getRewards()) {
                    // A reward with a tier goes only to members who unlocked that tier. A reward
                    // without a tier goes to everyone.
                    if (reward.getTier() != null && !m.hasTierUnlocked(reward.getTier())) {
                        continue;
                    }
                    Util.handleAction(reward.getAction(), m, new PlaceholderBuilder()
                            .append("{milestone}", activeMilestoneType.getMilestoneType().getName()));
                }
            }

            // The flag is set only after all rewards have run. Every path of this method returns
            // true.
            module.getActiveMilestoneType().setCompleted(true);
        }
        return true;
    }
}
