/*
 * Defines a requirement to buy a target number of enchantment books of one custom enchant tier.
 * The tier is resolved from the "tier" config key at load time, and getPlaceholders uses its name
 * as {z}.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.Core;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementBuyEnchants extends LevelRequirement {

    private CustomEnchantTier tier;

    public LevelRequirementBuyEnchants(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ENCHANT_BUY;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);

        // The tier is looked up once through the enchant handler and stored without a check, and
        // getPlaceholders later reads its name directly.
        tier = Core.getEnchantHandler().getCustomEnchantTier(config.getString("tier"));
    }

    @Override
    public String getDescription() {
        return "Buy {x} {z} Enchantment Books";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // {z} is the tier's own name, so the book tier shown in lore follows the enchant handler's
        // naming.
        return new PlaceholderBuilder()
                .append("{z}", tier.getName());
    }

    public CustomEnchantTier getTier() {
        return tier;
    }

    public void setTier(CustomEnchantTier tier) {
        this.tier = tier;
    }
}
