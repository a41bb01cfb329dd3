/*
 * Defines the requirement that counts KOTH wins. It adds no settings to LevelRequirement, reports
 * the WIN_KOTH type, and its text uses only the {x} count to reach.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementWinKoths extends LevelRequirement {
    public LevelRequirementWinKoths(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.WIN_KOTH;
    }

    @Override
    public String getDescription() {
        return "Win {x} KOTHs";
    }
}
