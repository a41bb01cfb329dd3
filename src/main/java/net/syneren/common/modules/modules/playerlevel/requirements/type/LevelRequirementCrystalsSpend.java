/*
 * Defines the requirement to spend the server's premium currency. The currency's display name
 * depends on the running server type, so the description text varies between servers while the
 * type stays SPEND_CRYSTALS.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.plugin.ServerType;

public class LevelRequirementCrystalsSpend extends LevelRequirement {
    public LevelRequirementCrystalsSpend(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.SPEND_CRYSTALS;
    }

    @Override
    public String getDescription() {
        return "Spend {x} " + getCrystalsName();
    }

    /**
     * Checks Core.getType() on every call, so the description follows the current type. BRUTAL
     * yields "Spend {x} Medals", PIKA yields "Spend {x} Gems", and any other type yields "Spend
     * {x} Crystals".
     */
    public String getCrystalsName() {
        if (Core.getType() == ServerType.BRUTAL) {
            return "Medals";
        } else if (Core.getType() == ServerType.PIKA) {
            return "Gems";
        } else {
            return "Crystals";
        }
    }
}
