/*
 * Defines the level requirement for collecting Mob Coins. It maps the COLLECT_MOBCOINS type to a
 * constant description, with no extra config or placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementCollectMobCoins extends LevelRequirement {
    public LevelRequirementCollectMobCoins(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.COLLECT_MOBCOINS;
    }

    /**
     * Constant template; this class gives no value for {x}.
     */
    @Override
    public String getDescription() {
        return "Collect {x} Mob Coins";
    }
}
