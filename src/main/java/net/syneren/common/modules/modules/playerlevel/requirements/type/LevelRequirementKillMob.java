/*
 * Defines the requirement to kill mobs, optionally of one entity type. loadFromConfig turns the
 * "mob" key into a Bukkit EntityType by trying three name forms in turn. getPlaceholders then puts
 * that type's name in place of {z}, or "Mobs" when no type is set.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import javax.annotation.Nullable;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;

public class LevelRequirementKillMob extends LevelRequirement {

    /**
     * Null means any mob. It stays null when the config has no "mob" key.
     */
    @Nullable
    private EntityType entityType;

    public LevelRequirementKillMob(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KILL_MOBS;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);

        if (config.contains("mob")) {
            String mob = config.getString("mob");

            // Resolve by MobType constant, then by MobType name, then by raw EntityType
            try {
                // The value is upper-cased first, so "zombie" is tried as the constant "ZOMBIE".
                // Enum valueOf throws IllegalArgumentException for an unknown constant, and that
                // sends control to the lookup by name.
                entityType = MobType.valueOf(mob.toUpperCase()).getType();
            } catch (IllegalArgumentException e) {
                MobType mobType = MobType.getByName(mob);
                if (mobType != null) {
                    entityType = mobType.getType();
                }
            }

            // Any path that leaves the type unset falls back to the Bukkit enum. If the name
            // matches no EntityType constant either, valueOf throws IllegalArgumentException out
            // of loadFromConfig.
            if (entityType == null) {
                entityType = EntityType.valueOf(mob.toUpperCase());
            }
        }
    }

    @Override
    public String getDescription() {
        return "Kill {x} {z}";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // The type name is capitalised through StringUtil. The null case yields the generic text
        // "Kill {x} Mobs".
        return new PlaceholderBuilder()
                .append("{z}", entityType == null ? "Mobs" : StringUtil.capitalizeFirstLetter(entityType.getName()));
    }

    @Nullable
    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(@Nullable EntityType entityType) {
        this.entityType = entityType;
    }
}
