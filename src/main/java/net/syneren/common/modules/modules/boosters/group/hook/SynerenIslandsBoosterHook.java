/*
 * Maps the islands plugin onto booster groups. A player's island, an island found by its UUID id,
 * and the island on the grid at a location are each wrapped in a new SynerenIslandsBoosterGroup.
 * Each lookup yields null when none exists. The id path must first parse its string as a UUID.
 */
package net.syneren.common.modules.modules.boosters.group.hook;

import java.util.UUID;
import java.util.function.Function;

import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.group.BoosterGroupHook;
import net.syneren.common.modules.modules.boosters.group.type.SynerenIslandsBoosterGroup;
import net.syneren.common.utils.LazyLocation;
import net.soltaro.craftiislands.SynerenIslandsPlugin;
import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.member.IslandMember;

import org.bukkit.entity.Player;

public class SynerenIslandsBoosterHook implements BoosterGroupHook {

    @Override
    public Function<Player, BoosterGroup> getGroup() {
        return player -> {
            IslandMember member = SynerenIslandsPlugin.getInstance().getMainManager().getMemberHandler().getMember(player);

            if (member != null && member.getIsland() != null) {
                return new SynerenIslandsBoosterGroup(member.getIsland());
            }

            return null;
        };
    }

    @Override
    public Function<String, BoosterGroup> getGroupFromId() {
        return id -> {
            try {
                // Island ids are UUID strings. A malformed id makes fromString throw
                // IllegalArgumentException, which is caught below and turned into null instead of
                // escaping the function.
                UUID uuid = UUID.fromString(id);

                Island island = SynerenIslandsPlugin.getInstance().getMainManager().getIslandHandler().getIsland(uuid);
                if(island == null) {
                    return null;
                }

                return new SynerenIslandsBoosterGroup(island);
            } catch (IllegalArgumentException e) {
                return null;
            }
        };
    }

    @Override
    public Function<LazyLocation, BoosterGroup> getLocationTeam() {
        return location -> {
            // The lazy location is resolved to a full location before the grid is asked which
            // island covers it.
            Island island = SynerenIslandsPlugin.getInstance().getMainManager().getGridHandler().getIslandAt(location.getLocation());

            if (island != null) {
                return new SynerenIslandsBoosterGroup(island);
            }

            return null;
        };
    }

    @Override
    public String getName() {
        return "Island";
    }

}
