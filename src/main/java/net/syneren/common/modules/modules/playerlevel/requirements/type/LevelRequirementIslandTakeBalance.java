/*
 * Defines a level requirement that passes when the member's island bank holds at least a
 * configured balance. hasRequirement looks up the islands plugin at call time, maps the member's
 * unique id to an island member and compares that island's balance with the threshold.
 * loadFromConfig sets the threshold from the "balance" key, and getPlaceholders formats it into
 * the description.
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

public class LevelRequirementIslandTakeBalance extends LevelRequirement {

    /**
     * Minimum island balance. It stays 0 on a fresh instance when the config has no "balance" key,
     * so any member with an island passes.
     */
    private long balance;

    public LevelRequirementIslandTakeBalance(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ISLAND_TAKE_BALANCE;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // Looked up on every check. getPlugin returns null when no plugin of that name is loaded,
        // and the requirement then simply fails.
        SynerenIslandsPlugin plugin = (SynerenIslandsPlugin) Bukkit.getPluginManager().getPlugin("SynerenIslands");
        if (plugin == null) return false;

        IslandMember m = plugin.getMainManager().getMemberHandler().getMember(member.getUniqueId());
        if (m != null && m.hasIsland()) {
            // The comparison is inclusive: with a threshold of 5000, an island balance of exactly
            // 5000 passes.
            return m.getIsland().getBalance() >= balance;
        }

        return false;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        if (config.contains("balance")) {
            this.balance = config.getLong("balance");
        }
    }

    @Override
    public String getDescription() {
        // The "$" is literal text; only "{z}" is a key, and it is appended in getPlaceholders.
        return "Deposit ${z} to your island bank";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder()
                .append("{z}", Util.format(balance));
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
