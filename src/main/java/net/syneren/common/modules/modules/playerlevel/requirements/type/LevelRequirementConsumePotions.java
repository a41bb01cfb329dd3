/*
 * Defines the level requirement for drinking potions. It maps the CONSUME_POTIONS type to a fixed
 * description and uses only the base config loading.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementConsumePotions extends LevelRequirement {
    public LevelRequirementConsumePotions(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.CONSUME_POTIONS;
    }

    /**
     * Just calls the base loader, so no potion-specific keys are read. Dropping the override would
     * not change behaviour.
     */
    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
    }

    @Override
    public String getDescription() {
        return "Consume {x} Drink Potions";
    }
}
