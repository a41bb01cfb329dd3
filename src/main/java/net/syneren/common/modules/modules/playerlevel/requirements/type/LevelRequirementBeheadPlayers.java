/*
 * Defines a requirement to earn the skulls of a target number of players. It is counted under the
 * KITPVP_BEHEAD type and keeps no configuration of its own.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementBeheadPlayers extends LevelRequirement {

    public LevelRequirementBeheadPlayers(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        // The behead type ties this requirement to kit PvP skull drops rather than to ordinary
        // player kills.
        return RequirementTypeImpl.KITPVP_BEHEAD;
    }

    @Override
    public String getDescription() {
        return "Earn the skull of {x} players";
    }

}
