/*
 * Wraps a gang so the booster system can treat it as a group. Matching, tag, id, online members
 * and messaging all delegate to the gang given at construction.
 */
package net.syneren.common.modules.modules.boosters.group.type;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.modules.boosters.group.AbstractBoosterGroup;
import net.raldenix.gangs.core.cache.Gang;
import net.jartex.outpost.team.Team;

import org.bukkit.entity.Player;

public class SynerenGangsBoosterGroup extends AbstractBoosterGroup {

    private final Gang gang;

    @Override
    public boolean equals(Team team) {
        // Only a team whose object is a Gang can match. Null teams and other team types return
        // false.
        if (team != null && team.getTeamObject() instanceof Gang) {
            Gang targetTeam = (Gang) team.getTeamObject();
            return gang.equals(targetTeam);
        }
        return false;
    }

    @Override
    public Object getTeamObject() {
        return gang;
    }

    @Override
    public String getTag() {
        return gang.getTag();
    }

    @Override
    public String getId() {
        return gang.getId();
    }

    @Override
    public List<Player> getOnlinePlayers() {
        List<Player> list = Lists.newArrayList();
        // Builds a new list by mapping each online gang member to its Bukkit player.
        gang.getOnlinePlayers().forEach(gangPlayer -> list.add(gangPlayer.getPlayer()));
        return list;
    }

    @Override
    public void sendMessage(String msg) {
        gang.sendMessage(msg);
    }

    public SynerenGangsBoosterGroup(Gang gang) {
        this.gang = gang;
    }
}
