/*
 * Defines the level requirement for completing challenges. It maps the COMPLETE_CHALLENGE type to
 * a fixed description, and its config loading adds nothing beyond the base behaviour.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementCompleteChallenge extends LevelRequirement {

    public LevelRequirementCompleteChallenge(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.COMPLETE_CHALLENGE;
    }

    /**
     * Only delegates to the base loader, so this type reads no config keys of its own. The
     * override behaves exactly as if it were absent.
     */
    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
    }

    @Override
    public String getDescription() {
        return "Complete {x} Challenges";
    }
}
