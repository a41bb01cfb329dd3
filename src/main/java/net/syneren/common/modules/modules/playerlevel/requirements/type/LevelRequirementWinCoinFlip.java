/*
 * Defines the requirement that counts coinflip wins. It keeps no settings beyond LevelRequirement,
 * reports the WIN_COINFLIP type, and its text uses only the {x} count to reach.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementWinCoinFlip extends LevelRequirement {
    public LevelRequirementWinCoinFlip(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.WIN_COINFLIP;
    }

    @Override
    public String getDescription() {
        return "Win {x} CoinFlips";
    }
}
