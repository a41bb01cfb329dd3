/*
 * Maps the kit teams plugin onto booster groups. A player's team, looked up by the player's UUID,
 * and a team found by a UUID id are each wrapped in a new SynerenTeamBoosterGroup. Each lookup
 * yields null when absent, and the location lookup answers null for every location.
 */
package net.syneren.common.modules.modules.boosters.group.hook;

import java.util.UUID;
import java.util.function.Function;

import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.group.BoosterGroupHook;
import net.syneren.common.modules.modules.boosters.group.type.SynerenTeamBoosterGroup;
import net.syneren.common.utils.LazyLocation;
import net.syneren.kitteams.KitTeams;
import net.syneren.kitteams.core.Team;
import net.syneren.kitteams.core.TeamMember;

import org.bukkit.entity.Player;

public class SynerenTeamBoosterHook implements BoosterGroupHook {

    @Override
    public Function<Player, BoosterGroup> getGroup() {
        return player -> {
            TeamMember tm = KitTeams.getInstance().getLoader().getPlayerHandler().get(player.getUniqueId());
            if (tm != null && tm.getTeam() != null) {
                return new SynerenTeamBoosterGroup(tm.getTeam());
            }

            return null;
        };
    }

    @Override
    public Function<String, BoosterGroup> getGroupFromId() {
        return id -> {
            // The id must be a UUID string; a malformed one makes UUID.fromString throw out of the
            // function, since nothing here catches it.
            Team team = KitTeams.getInstance().getLoader().getTeamHandler().get(UUID.fromString(id));

            if (team != null) {
                return new SynerenTeamBoosterGroup(team);
            }

            return null;
        };
    }

    @Override
    public Function<LazyLocation, BoosterGroup> getLocationTeam() {
        // The returned function answers null for every location, so no team is ever found by
        // position.
        return location -> null;
    }

    @Override
    public String getName() {
        return "Team";
    }

}
