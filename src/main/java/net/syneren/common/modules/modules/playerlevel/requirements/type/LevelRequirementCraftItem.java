/*
 * Defines the requirement to craft items, either any item or one material named by the optional
 * "material" config key. Whether a material is set decides both the description template and
 * whether {z} is supplied, so the two methods must agree. With no material the template has no
 * {z}, and the placeholder set is empty.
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

public class LevelRequirementCraftItem extends LevelRequirement {

    /**
     * Null selects the generic description, which has no {z} token.
     */
    @Nullable
    private Material material;

    public LevelRequirementCraftItem(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.CRAFT_ITEM;
    }

    /**
     * The key is optional, but a present value must resolve. An unresolved name throws a
     * NullPointerException naming it instead of falling back to the generic description.
     */
    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
        if (config.contains("material")) {
            String configString = config.getString("material");
            this.material = EssAPI.getMaterial(configString);
            if (material == null) {
                throw new NullPointerException("Could not find material " + configString);
            }
        }
    }

    /**
     * Chooses the template from the material field; it must stay in step with getPlaceholders,
     * which supplies {z} only in the same case.
     */
    @Override
    public String getDescription() {
        if (material != null) {
            return "Craft {x} {z}";
        } else {
            return "Craft {x} ";
        }
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        if (material == null) {
            return new PlaceholderBuilder();
        }
        // The looked-up item name is passed through the inherited parseNull before being appended.
        return new PlaceholderBuilder().append("{z}", parseNull(ItemNames.lookup(this.material)));
    }

    @Nullable
    public Material getMaterial() {
        return material;
    }

    public void setMaterial(@Nullable Material material) {
        this.material = material;
    }
}
