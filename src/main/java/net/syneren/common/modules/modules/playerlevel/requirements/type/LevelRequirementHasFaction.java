/*
 * Requires the member to belong to a real faction in the Factions plugin. hasRequirement looks up
 * the member's FPlayer and treats the wilderness faction as no faction; loadFromConfig is
 * overridden empty, so nothing is read from config.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.P;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementHasFaction extends LevelRequirement {

    public LevelRequirementHasFaction(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.HAS_FACTION;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // When the Factions plugin is absent this requirement passes, the opposite of the
        // faction-worth requirement, which fails in that case.
        final P plugin = (P) Bukkit.getPluginManager().getPlugin("Factions");
        if(plugin == null){
            return true;
        }

        FPlayer m = FPlayers.getInstance().getByPlayer(member);
        if (m == null)
            return false;

        // A member whose faction is the wilderness fails even when hasFaction reports true.
        return m.hasFaction() && !m.getFaction().isWilderness();
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
    }

    @Override
    public String getDescription() {
        return "Be part of a Faction";
    }
}
