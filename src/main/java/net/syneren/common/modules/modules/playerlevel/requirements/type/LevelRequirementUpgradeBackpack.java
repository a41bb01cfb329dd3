/*
 * Defines a player-level requirement that counts backpack upgrades, optionally limited to one
 * backpack type named under the "backpack" config key. loadFromConfig reads the base settings and
 * then that key. Callers use shouldCount to filter each upgrade. getPlaceholders fills {z} with
 * the configured type name.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import lombok.Getter;
import lombok.Setter;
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

@Getter
@Setter
public class LevelRequirementUpgradeBackpack extends LevelRequirement {
    /**
     * Configured backpack type name. It stays null when the "backpack" key is absent, and null
     * means every type counts.
     */
    private String backpackType;

    public LevelRequirementUpgradeBackpack(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.UPGRADE_BACKPACK;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        // The superclass load runs first, so the base fields are set before this subclass reads
        // its own key.
        super.loadFromConfig(module, config);
        if (config.contains("backpack")) {
            this.backpackType = config.getString("backpack");
        }
    }

    @Override
    public String getDescription() {
        if (backpackType != null) {
            return "Upgrade your backpack {x} times";
        }
        return "Upgrade your backpack {x} times";
    }

    public boolean shouldCount(@Nullable IBackpackType backpackType) {
        // A missing filter or a null backpack both count. Otherwise the names must match ignoring
        // case, so a configured "large" counts an upgrade of a backpack named "LARGE".
        if (this.backpackType == null || backpackType == null) {
            return true;
        }
        return this.backpackType.equalsIgnoreCase(backpackType.getName());
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder()
                .append("{z}", StringUtil.capitalizeFirstLetter(parseNull(backpackType)));
    }
}
