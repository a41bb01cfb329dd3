/*
 * Defines a one-time requirement that counts as met once the entity's stored progress shows the
 * boss world was entered. Unlike the counted requirements, it decides completion itself from a
 * "completed" counter in that progress.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.PlayerLevelRequirementProgress;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementEnterBossWorld extends LevelRequirement {
    public LevelRequirementEnterBossWorld(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ENTER_BOSSWORLD;
    }

    /**
     * Looks up progress by this requirement's identifier. With no progress record the requirement
     * is not met. Any completed value of 1 or more, such as 1 or 3, counts as met.
     */
    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        PlayerLevelRequirementProgress progress = entity.getRequirementProgress(this.getIdentifier());
        if (progress != null) {
            return progress.getLong("completed") >= 1;
        }
        return false;
    }

    /**
     * The body is empty and has no super call, so nothing in the config section is read for this
     * type, not even what the base loader would load.
     */
    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
    }

    /**
     * Fixed text with no tokens, since there is no count or name to substitute.
     */
    @Override
    public String getDescription() {
        return "Enter the Boss World";
    }
}
