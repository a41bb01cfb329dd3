/*
 * Declares the level requirement for reaching a killstreak, bound to the KITPVP_REACH_KILLSTREAK
 * type, with its player-facing text.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementKitPvPKillStreak extends LevelRequirement {

    public LevelRequirementKitPvPKillStreak(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KITPVP_REACH_KILLSTREAK;
    }

    @Override
    public String getDescription() {
        // {x} is not filled in this class; it depends on the placeholders this class inherits.
        return "Reach a killstreak of {x}";
    }
}
