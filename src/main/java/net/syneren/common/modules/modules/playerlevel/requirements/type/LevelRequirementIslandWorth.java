/*
 * Defines a level requirement that passes when the member's island is worth at least a configured
 * amount. hasRequirement looks up the islands plugin at call time, maps the member's unique id to
 * an island member and compares that island's worth with the threshold. loadFromConfig sets the
 * threshold from the "worth" key, and getPlaceholders formats it into the description.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.member.IslandMember;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementIslandWorth extends LevelRequirement {

    /**
     * Minimum island worth. It stays 0.0 on a fresh instance when the config has no "worth" key,
     * so any member with an island passes.
     */
    private double worth;

    public LevelRequirementIslandWorth(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ISLAND_WORTH;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // Looked up on every check. getPlugin returns null when no plugin of that name is loaded,
        // and the requirement then simply fails.
        SynerenIslandsPlugin plugin = (SynerenIslandsPlugin) Bukkit.getPluginManager().getPlugin("SynerenIslands");
        if (plugin == null) return false;

        IslandMember m = plugin.getMainManager().getMemberHandler().getMember(member.getUniqueId());
        if (m != null && m.hasIsland()) {
            // The comparison is inclusive: with a threshold of 250000, an island worth exactly
            // 250000 passes.
            return m.getIsland().getWorth() >= worth;
        }

        return false;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        if (config.contains("worth")) {
            this.worth = config.getDouble("worth");
        }
    }

    @Override
    public String getDescription() {
        // The "$" is literal text; only "{z}" is a key, and it is appended in getPlaceholders.
        return "Have an island worth of ${z}";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder()
                .append("{z}", Util.format(worth));
    }

    public double getWorth() {
        return worth;
    }

    public void setWorth(double worth) {
        this.worth = worth;
    }
}
