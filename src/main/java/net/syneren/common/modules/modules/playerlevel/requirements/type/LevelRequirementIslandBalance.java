/*
 * Requires the member's island in the islands plugin to hold at least a configured balance.
 * loadFromConfig reads the "balance" threshold, hasRequirement compares the island's balance with
 * it, and getPlaceholders and getLore both render the same number through Util.format.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import com.google.common.collect.Lists;

import java.util.List;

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

public class LevelRequirementIslandBalance extends LevelRequirement {

    /**
     * Threshold in the island's own balance units; it is 0 until config or setBalance sets it, and
     * at 0 an island with any non-negative balance passes.
     */
    private long balance;

    public LevelRequirementIslandBalance(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ISLAND_BALANCE;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        final SynerenIslandsPlugin plugin = (SynerenIslandsPlugin) Bukkit.getPluginManager().getPlugin("SynerenIslands");
        // When SynerenIslands is not loaded the requirement fails, unlike the island-membership
        // check.
        if (plugin == null) {
            return false;
        }

        final IslandMember m = plugin.getMainManager().getMemberHandler().getMember(member.getUniqueId());
        // A missing member record and a member without an island both fall through to false.
        if (m != null && m.hasIsland()) {
            // Inclusive comparison: a threshold of 5000 and an island balance of 5000 pass.
            return m.getIsland().getBalance() >= balance;
        }

        return false;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        // A missing key keeps the previous value instead of resetting to 0; the base class's
        // settings are not read because super is not called.
        if (config.contains("balance"))
            balance = config.getLong("balance");
    }

    @Override
    public String getDescription() {
        return "Have an island balance of atleast ${z}";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder().append("{z}", Util.format(balance));
    }

    @Override
    public List<String> getLore(LevelEntity entity, Member member) {
        final List<String> lore = Lists.newArrayList();
        lore.add(Util.color("Have an island balance of at least $" + Util.format(balance) + "."));
        return lore;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
