/*
 * Gates a level on the worth of the member's faction, read through the Factions API and compared
 * with a threshold from config. loadFromConfig fills worth, hasRequirement compares the live
 * faction worth with it, and getPlaceholders renders the same number into the description's {z}
 * slot.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Factions;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementFactionWorth extends LevelRequirement {

    /**
     * Minimum faction worth; it stays 0 unless the "worth" key or setWorth supplies a value.
     */
    private double worth;

    public LevelRequirementFactionWorth(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.FACTIONS_WORTH;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // Without the Factions plugin the requirement fails rather than passes, so no one can meet
        // it on a server lacking that plugin.
        final Factions plugin = (Factions) Bukkit.getPluginManager().getPlugin("Factions");
        if(plugin == null){
            return false;
        }

        FPlayer m = FPlayers.getInstance().getByPlayer(member);
        if (m == null || !m.hasFaction()) {
            return false;
        }

        // Inclusive: with worth 1000000, a faction worth exactly 1000000 passes and one worth
        // 999999.5 fails.
        return m.getFaction().getWorth().doubleValue() >= worth;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        // Only "worth" is read; a missing key leaves the earlier value, and the base class's
        // settings are not loaded here because super is not called.
        if(config.contains("worth"))
            worth = config.getDouble("worth");
    }

    @Override
    public String getDescription() {
        return "Have a faction value of ${z}";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder().append("{z}", Util.format(worth));
    }

    public double getWorth() {
        return worth;
    }

    public void setWorth(double worth) {
        this.worth = worth;
    }
}
