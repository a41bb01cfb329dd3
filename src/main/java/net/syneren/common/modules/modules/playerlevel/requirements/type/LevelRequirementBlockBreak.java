/*
 * Defines a requirement to break a target number of blocks, optionally limited to one material
 * given by the "material" config key. loadFromConfig resolves that material through EssAPI after
 * the base load. getDescription and getPlaceholders both branch on whether a material was set, so
 * the wording and the {z} value stay consistent.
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
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementBlockBreak extends LevelRequirement {

    /**
     * Null means no material was configured; it is set by loadFromConfig or setMaterial.
     */
    @Nullable
    private Material material;

    public LevelRequirementBlockBreak(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.BLOCK_BREAK;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module,
                               ConfigurationSection config) {
        super.loadFromConfig(module, config);
        // The material key is optional, so without it the requirement stays unrestricted and
        // material remains null.
        if (config.contains("material")) {
            String configString = config.getString("material");
            material = EssAPI.getMaterial(configString);
            // An unknown material name stops loading with an exception instead of silently
            // dropping the restriction.
            if (material == null) {
                throw new NullPointerException("Could not find material " + configString);
            }
        }
    }

    @Override
    public String getDescription() {
        // Only this branch mentions {z}, matching getPlaceholders, which fills {z} only when a
        // material exists.
        if (material != null) {
            return "Break {x} {z} Blocks";
        }

        return "Break {x} Blocks";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // With no material configured there is no name to offer, so an empty builder is returned.
        if (material == null) {
            return new PlaceholderBuilder();
        }

        return new PlaceholderBuilder()
                .append("{z}", parseNull(ItemNames.lookup(material)));
    }

    @Nullable
    public Material getMaterial() {
        return material;
    }

    public void setMaterial(@Nullable Material material) {
        this.material = material;
    }

}
