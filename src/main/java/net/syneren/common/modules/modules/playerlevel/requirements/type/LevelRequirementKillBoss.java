/*
 * Defines the boss-kill requirement, optionally limited to one boss tier. loadFromConfig loads the
 * shared settings through the superclass and then reads the "tier" key. Whether a tier ends up set
 * decides both the description wording and whether a "{z}" placeholder holding the tier's name is
 * added to the inherited placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.enums.BossTier;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementKillBoss extends LevelRequirement {

    /**
     * Null means any tier. getDescription and getPlaceholders both branch on this field and must
     * stay in step, because the tiered wording uses {z}, which is supplied only when a tier is
     * set.
     */
    private BossTier tier = null;

    public LevelRequirementKillBoss(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KILL_BOSS;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        // Runs first, so the inherited settings are loaded before the tier is resolved.
        super.loadFromConfig(module, config);
        // getString returns null when the key is absent. What fromName returns for a null or
        // unknown name decides whether the tiered text is used.
        tier = BossTier.fromName(config.getString("tier"));
    }

    @Override
    public String getDescription() {
        if (tier != null) {
            return "Kill {x} Tier {z} Bosses";
        }

        return "Kill {x} Bosses";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        if (tier == null) {
            return super.getPlaceholders(entity, member);
        }

        return super.getPlaceholders(entity, member).append("{z}", tier.getName());
    }

    public BossTier getTier() {
        return tier;
    }

    public void setTier(BossTier tier) {
        this.tier = tier;
    }
}
