/*
 * Maps the yeti teams API onto booster groups keyed only by a numeric team id. Either a player's
 * team id or an id string parsed as a long becomes a new SynerenYetiBoosterGroup.
 */
package net.syneren.common.modules.modules.boosters.group.hook;

import java.util.function.Function;

import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.group.BoosterGroupHook;
import net.syneren.common.modules.modules.boosters.group.type.SynerenYetiBoosterGroup;
import net.syneren.common.utils.LazyLocation;
import net.raldenix.yeti.bukkit.api.YetiBukkitInstance;
import net.raldenix.yeti.common.team.CommonTeamMember;

import org.bukkit.entity.Player;

public class SynerenYetiBoosterHook implements BoosterGroupHook {
    @Override
    public Function<Player, BoosterGroup> getGroup() {
        return player -> {
            CommonTeamMember teamMember = YetiBukkitInstance.getApi().getPlayer(player.getUniqueId());
            // A player without a record, or without a team, yields null.
            if (teamMember != null && teamMember.hasTeam()) {
                return new SynerenYetiBoosterGroup(teamMember.getTeamId());
            }

            return null;
        };
    }

    @Override
    public Function<String, BoosterGroup> getGroupFromId() {
        return id -> {
            try {
                long clanId = Long.parseLong(id);
                // The team's existence is not checked: "7" yields a group for id 7, while "x"
                // prints a stack trace and yields null.
                return new SynerenYetiBoosterGroup(clanId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        };
    }

    @Override
    public Function<LazyLocation, BoosterGroup> getLocationTeam() {
        // Returns no function at all rather than one that yields null, so a caller must check the
        // function itself before applying it.
        return null;
    }

    @Override
    public String getName() {
        // Shares the display name Team with the kit teams hook, so the name alone does not tell
        // the two hooks apart.
        return "Team";
    }
}
