/*
 * Presents an island as a booster group, delegating each query to the wrapped island. The tag is
 * the island's display name, and the id is its UUID in string form, so ids from this type are UUID
 * strings.
 */
package net.syneren.common.modules.modules.boosters.group.type;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import net.syneren.common.modules.modules.boosters.group.AbstractBoosterGroup;
import net.soltaro.craftiislands.island.Island;
import net.jartex.outpost.team.Team;

import org.bukkit.entity.Player;

public class SynerenIslandsBoosterGroup extends AbstractBoosterGroup {

    private final Island island;

    @Override
    public boolean equals(Team team) {
        // Gives false for a null team or a non-Island team object. Otherwise island equality
        // decides.
        if (team != null && team.getTeamObject() instanceof Island) {
            Island targetTeam = (Island) team.getTeamObject();
            return island.equals(targetTeam);
        }
        return false;
    }

    @Override
    public Object getTeamObject() {
        return island;
    }

    @Override
    public String getTag() {
        return island.getDisplayName();
    }

    @Override
    public String getId() {
        return island.getUuid().toString();
    }

    @Override
    public List<Player> getOnlinePlayers() {
        List<Player> list = Lists.newArrayList();
        // Each online island member is turned into a player through getGrizzlyMember and collected
        // into a new list.
        island.getOnlineIslandMembers().forEach(islandMember -> list.add(islandMember.getGrizzlyMember()));
        return list;
    }

    @Override
    public void sendMessage(String msg) {
        island.sendMessage(Collections.singletonList(msg));
    }

    public SynerenIslandsBoosterGroup(Island island) {
        this.island = island;
    }
}
