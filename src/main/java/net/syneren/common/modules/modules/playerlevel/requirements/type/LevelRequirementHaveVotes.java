/*
 * Requires a total vote count, read from the member's stats under CommonStats.JARTEX_VOTES_TOTAL.
 * hasRequirement tries three sources in order: a stored "completed" flag in the requirement's
 * progress record, the capped value from getCurrentProgressAsLong, and finally the raw stat. Both
 * methods need a StatsMember; without one the check fails and progress reads 0.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.PlayerLevelRequirementProgress;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementHaveVotes extends LevelRequirement {

    public LevelRequirementHaveVotes(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.HAVE_VOTES;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        final StatsMember statsMember = Members.getMember(member, StatsMember.class);
        // This check comes before the completed flag, so a member with no stats record fails even
        // if progress was marked complete.
        if (statsMember == null)
            return false;

        final PlayerLevelRequirementProgress requirementProgress = entity.getRequirementProgress(getIdentifier());
        if (requirementProgress != null && requirementProgress.getProgress("completed") != null) {
            Object completed = requirementProgress.getProgress("completed");
            // Only a Boolean true counts; a stored value of any other type is ignored and the stat
            // checks run.
            if (completed instanceof Boolean && (boolean) completed)
                return true;
        }

        if (getCurrentProgressAsLong(entity) >= getAmount())
            return true;

        return statsMember.getStats(CommonStats.JARTEX_VOTES_TOTAL).intValue() >= getAmount();
    }

    @Override
    public long getCurrentProgressAsLong(LevelEntity entity) {
        final StatsMember statsMember = Members.getMember((PlayerLevelMember) entity, StatsMember.class);
        if (statsMember == null)
            return 0;

        // With a goal of 50 and 73 votes, progress reads 50, which still meets the >= test in
        // hasRequirement; with 30 votes it reads 30 and fails.
        return Math.min(getAmount(), statsMember.getStats(CommonStats.JARTEX_VOTES_TOTAL).longValue());
    }

    @Override
    public String getDescription() {
        return "Have a total of {x} votes";
    }
}
