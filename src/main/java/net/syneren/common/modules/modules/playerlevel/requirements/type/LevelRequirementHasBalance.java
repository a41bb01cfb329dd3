/*
 * Requires a money balance of at least the configured amount. The pass check asks the member
 * directly through hasMoney, while progress reporting reads the balance from the member's
 * StatsMember record and caps it at the target.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementHasBalance extends LevelRequirement {

    public LevelRequirementHasBalance(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.HAS_BALANCE;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        return member.hasMoney(getAmount());
    }

    @Override
    public long getCurrentProgressAsLong(LevelEntity entity) {
        // The entity is cast to PlayerLevelMember, so this works only for player-level entities;
        // any other LevelEntity throws ClassCastException.
        final StatsMember statsMember = Members.getMember((PlayerLevelMember) entity, StatsMember.class);
        if (statsMember == null)
            return 0;

        // Capped at getAmount so progress never shows above the goal: with amount 1000 and balance
        // 2500 the result is 1000, and with balance 400 it is 400.
        return (long) Math.min(getAmount(), statsMember.getBalance());
    }

    @Override
    public String getDescription() {
        return "Have a balance of atleast ${x}";
    }

}
