/*
 * Defines a requirement to buy a target number of items from the server's special vendor. The
 * vendor's display name depends on the running server type.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.plugin.ServerType;

public class LevelRequirementBuyMysteryManItem extends LevelRequirement {

    public LevelRequirementBuyMysteryManItem(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.BUY_MYSTERYMAN_ITEM;
    }

    @Override
    public String getDescription() {
        return "Buy {x} items from the " + getMysteryManName();
    }

    private String getMysteryManName() {
        // BRUTAL servers call the vendor "Corrupt Cop", and every other server type uses "Mystery
        // Man".
        if (Core.getType() == ServerType.BRUTAL) {
            return "Corrupt Cop";
        }

        return "Mystery Man";
    }

}
