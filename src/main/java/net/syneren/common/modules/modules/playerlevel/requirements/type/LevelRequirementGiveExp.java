/*
 * Requires the member to hold at least the configured amount of experience, then removes that
 * amount once the level is gained; it reports the TAKE_EXP type.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementGiveExp extends AbstractLevelRequirementItem {

    public LevelRequirementGiveExp(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.TAKE_EXP;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // A stored "completed" flag of true passes at once; a NullPointerException from a missing
        // progress record is swallowed, so the live experience check below decides instead.
        try {
            Boolean completed = entity.getRequirementProgress(getIdentifier()).getProgress("completed", Boolean.class);
            if (completed != null && completed) {
                return true;
            }
        }catch (NullPointerException ignored){

        }

        return member.getExperience() >= getAmount();
    }

    @Override
    public String getDescription() {
        return "&7Give {x} experience";
    }

    @Override
    public void afterLevelUp(LevelEntity entity, Member member) {
        // Runs after level-up, so the experience counted in hasRequirement is what gets deducted;
        // getAmount is narrowed to int here.
        member.takeExperience((int) getAmount());
    }

}
