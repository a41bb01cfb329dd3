/*
 * Requires the member to be on an island in the islands plugin. hasRequirement fetches that plugin
 * by name, looks up the member's IslandMember by UUID and returns its hasIsland flag;
 * loadFromConfig is overridden empty, so the requirement takes no settings.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.member.IslandMember;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementHaveIsland extends LevelRequirement {

    public LevelRequirementHaveIsland(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.HAVE_ISLAND;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // When SynerenIslands is not loaded the requirement passes.
        final SynerenIslandsPlugin plugin = (SynerenIslandsPlugin) Bukkit.getPluginManager().getPlugin("SynerenIslands");
        if (plugin == null) {
            return true;
        }

        // Members are looked up by UUID here, whereas the team requirement passes the player
        // object.
        IslandMember m = plugin.getMainManager().getMemberHandler().getMember(member.getUniqueId());
        // A member unknown to the plugin fails, even though a missing plugin passes.
        if (m == null)
            return false;

        return m.hasIsland();
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
    }

    @Override
    public String getDescription() {
        return "Be part of an Island";
    }
}
