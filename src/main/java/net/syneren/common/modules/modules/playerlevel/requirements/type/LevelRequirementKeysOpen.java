/*
 * Declares the crate-key opening level requirement, bound to the KEYS_OPEN type, with its
 * player-facing text.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementKeysOpen extends LevelRequirement {

    public LevelRequirementKeysOpen(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KEYS_OPEN;
    }

    @Override
    public String getDescription() {
        // {x} is not filled in this class; it depends on the placeholders this class inherits.
        return "Open {x} Crate Keys";
    }
}
