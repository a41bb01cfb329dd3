/*
 * Defines a requirement to apply a named enchant a set number of times, with the name read from
 * config. The name is stored upper-cased and turned into readable text only in getPlaceholders for
 * the {z} slot.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import java.util.Locale;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementApplyEnchant extends LevelRequirement {

    /**
     * Set by loadFromConfig in upper case, or by setEnchant, which stores the value exactly as
     * given.
     */
    private String enchant;

    public LevelRequirementApplyEnchant(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.APPLY_ENCHANTS;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);

        // The "enchant" key is read without a contains check, so it must be present; Locale.ROOT
        // makes "auto_smelt" become "AUTO_SMELT" under any locale.
        enchant = config.getString("enchant").toUpperCase(Locale.ROOT);
    }

    @Override
    public String getDescription() {
        return "Apply the enchant {z} {x} times";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // Underscores become spaces before the first letter is capitalised, so a stored
        // "AUTO_SMELT" is passed on as "AUTO SMELT".
        return new PlaceholderBuilder()
                .append("{z}", parseNull(StringUtil.capitalizeFirstLetter(enchant.replace("_", " "))));
    }

    public String getEnchant() {
        return enchant;
    }

    public void setEnchant(String enchant) {
        this.enchant = enchant;
    }
}
