/*
 * Declares the level requirement for killing players with fire damage, bound to the
 * KILL_PLAYERS_FIRE type, with its player-facing text.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementKillPlayersFire extends LevelRequirement {

    public LevelRequirementKillPlayersFire(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KILL_PLAYERS_FIRE;
    }

    @Override
    public String getDescription() {
        // {x} is not filled in this class; it depends on the placeholders this class inherits.
        return "Kill {x} players with fire damage";
    }
}
