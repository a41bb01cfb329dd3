/*
 * Provides a base for level requirements that may be narrowed to one entity type, read from the
 * "entity" config key. loadFromConfig runs the shared base load first and then sets entityType.
 * getPlaceholders turns that type into a mob display name for {z}. Subclasses check entityType to
 * choose wording with or without {z}.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import java.util.Locale;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.utils.EnumUtil;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractEntityTypeRequirement extends LevelRequirement {

    /**
     * Stays null when the config has no "entity" key; otherwise it is set only by loadFromConfig.
     */
    @Nullable
    protected EntityType entityType;

    public AbstractEntityTypeRequirement(String identifier) {
        super(identifier);
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module,
                               ConfigurationSection config) {
        super.loadFromConfig(module, config);
        if (config.contains("entity")) {
            String configString = config.getString("entity");
            // Upper-casing with Locale.ROOT means "cow" is looked up as "COW" whatever the
            // server's default locale is.
            entityType = EnumUtil.getEntityType(configString.toUpperCase(Locale.ROOT));
            // An unrecognised name stops loading with an exception instead of quietly leaving the
            // requirement unrestricted.
            if (entityType == null) {
                throw new NullPointerException("Could not find entity type " + configString);
            }
        }
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // With no type configured there is no {z} to supply, so an empty builder is returned.
        if (entityType == null) {
            return new PlaceholderBuilder();
        }

        return new PlaceholderBuilder()
                .append("{z}", MobType.getByEntityType(entityType).getName());
    }

    @Nullable
    public EntityType getEntityType() {
        return entityType;
    }
}
