/*
 * Defines a requirement to buy a target number of backpacks, optionally of one backpack type named
 * by the "backpack" config key. The configured name is kept as plain text. shouldCount compares
 * that text with the name of the backpack actually bought, and the description switches wording
 * depending on whether a type was set.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.core.IBackpackType;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

public class LevelRequirementBuyBackpack extends LevelRequirement {

    /**
     * Null means any backpack type counts; the value is the raw config text, not a resolved
     * backpack type.
     */
    private String backpackType;

    public LevelRequirementBuyBackpack(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.BUY_BACKPACK;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module,
                               ConfigurationSection config) {
        super.loadFromConfig(module, config);
        // No validation happens here, so a misspelt name is only noticed when it fails to match in
        // shouldCount.
        if (config.contains("backpack")) {
            backpackType = config.getString("backpack");
        }
    }

    @Override
    public String getDescription() {
        if (backpackType != null) {
            return "Buy {x} {z} Backpacks";
        }

        return "Buy {x} Backpacks";
    }

    /**
     * A purchase counts when no type is configured or when the purchased type is null; otherwise
     * names are compared ignoring case, so a configured "gold" matches a type named "Gold".
     */
    public boolean shouldCount(@Nullable IBackpackType backpackType) {
        if (this.backpackType == null) {
            return true;
        }

        if (backpackType == null) {
            return true;
        }

        return this.backpackType.equalsIgnoreCase(backpackType.getName());
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // {z} is built even when no type is set, via parseNull, but the description without {z} is
        // then used, so that value goes unused.
        return new PlaceholderBuilder()
                .append("{z}", StringUtil.capitalizeFirstLetter(parseNull(backpackType)));
    }

    public String getBackpackType() {
        return backpackType;
    }

    public void setBackpackType(String backpackType) {
        this.backpackType = backpackType;
    }

}
