/*
 * Declares the player-kill level requirement, bound to the KILL_PLAYERS type, with its
 * player-facing text.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementKillPlayers extends LevelRequirement {

    public LevelRequirementKillPlayers(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KILL_PLAYERS;
    }

    @Override
    public String getDescription() {
        // {x} is not filled in this class; it depends on the placeholders this class inherits.
        return "Kill {x} players";
    }
}
