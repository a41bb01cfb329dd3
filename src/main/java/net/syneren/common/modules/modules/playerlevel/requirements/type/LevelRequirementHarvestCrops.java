/*
 * Counts harvested crops toward a level, optionally tied to a single Material named in config.
 * loadFromConfig resolves the "material" string through EssAPI, and both getDescription and
 * getPlaceholders branch on whether that lookup left type null: null gives the generic "crops"
 * wording, otherwise the item's display name from ItemNames fills {z}.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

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

/**
 * Diese Klasse enthält Funktionen für die Harvest Crops Level Requirement
 */
public class LevelRequirementHarvestCrops extends LevelRequirement {

    /**
     * Material resolved from config or set through setType; null selects the generic wording.
     */
    private Material type;

    public LevelRequirementHarvestCrops(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.HARVEST_CROPS;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        // The base class reads its settings before the material is resolved.
        super.loadFromConfig(module, config);

        this.type = EssAPI.getMaterial(config.getString("material"));
    }

    @Override
    public String getDescription() {
        return type != null ? "Harvest {x} {z}" : "Harvest {x} crops";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // Without a material the description has no {z}, so an empty builder is enough.
        if (type == null)
            return new PlaceholderBuilder();

        return new PlaceholderBuilder().append("{z}", ItemNames.lookup(type));
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }
}
