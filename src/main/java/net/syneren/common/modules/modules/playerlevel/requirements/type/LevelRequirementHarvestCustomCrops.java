/*
 * Has the same shape as the Material-based crop requirement, but the target is a free-form "crop"
 * string. loadFromConfig stores the raw string, getDescription picks the specific or generic
 * wording by whether it is null, and getPlaceholders puts it into {z} after passing it through
 * StringUtil.capitalizeFirstLetter and parseNull.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Diese Klasse enthält Funktionen für die Harvest Custom Crops Level Requirement
 */
public class LevelRequirementHarvestCustomCrops extends LevelRequirement {

    /**
     * Raw "crop" value as given in config; it is not checked against any list of known crops here.
     */
    private String type;

    public LevelRequirementHarvestCustomCrops(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.HARVEST_CUSTOM_CROPS;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);

        // Unlike the Material variant, no lookup is done, so any text, including a misspelt one,
        // is stored as is.
        this.type = config.getString("crop");
    }

    @Override
    public String getDescription() {
        return type != null ? "Harvest {x} {z}" : "Harvest {x} Custom Crops";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // A null type means the chosen description has no {z} to fill.
        if (type == null)
            return new PlaceholderBuilder();

        return new PlaceholderBuilder().append("{z}", parseNull(StringUtil.capitalizeFirstLetter(type)));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
