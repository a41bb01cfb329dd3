/*
 * Requires the member to be in a team managed by the teams plugin. hasRequirement resolves the
 * plugin, reaches its player handler through getLoader and asks the member's TeamMember for
 * hasTeam; loadFromConfig is empty, so no config is read.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.kitteams.KitTeams;
import net.syneren.kitteams.core.TeamMember;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementHaveTeam extends LevelRequirement {

    public LevelRequirementHaveTeam(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.HAVE_TEAM;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // The plugin is looked up as "SynerenTeams"; when it is absent the requirement passes.
        final KitTeams plugin = (KitTeams) Bukkit.getPluginManager().getPlugin("SynerenTeams");
        if (plugin == null) {
            return true;
        }

        // The lookup passes member.getPlayer() rather than a UUID.
        TeamMember m = plugin.getLoader().getPlayerHandler().getMember(member.getPlayer());
        // A player unknown to the team handler counts as having no team and fails.
        if (m == null)
            return false;

        return m.hasTeam();
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
    }

    @Override
    public String getDescription() {
        return "Be part of a Team";
    }
}
