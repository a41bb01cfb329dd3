/*
 * Defines a requirement to breed a target number of animals, optionally of one entity type
 * configured through AbstractEntityTypeRequirement, which also supplies the mob name as {z}.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementBreedMobs extends AbstractEntityTypeRequirement {

    public LevelRequirementBreedMobs(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.BREED_MOBS;
    }

    @Override
    public String getDescription() {
        // The {z} wording is chosen only when a type exists, since the inherited placeholders are
        // empty otherwise.
        if (entityType != null) {
            return "Breed {x} {z}";
        }

        return "Breed {x} animals";
    }

}
