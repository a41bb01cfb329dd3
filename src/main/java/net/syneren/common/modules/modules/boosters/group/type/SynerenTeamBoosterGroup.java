/*
 * Wraps a kit team as a booster group. Its own Team type shares a simple name with the outpost
 * Team, so the equals parameter is written fully qualified while the field and casts use the kit
 * team type.
 */
package net.syneren.common.modules.modules.boosters.group.type;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.modules.boosters.group.AbstractBoosterGroup;
import net.syneren.common.utils.Util;
import net.syneren.kitteams.core.Team;

import org.bukkit.entity.Player;

public class SynerenTeamBoosterGroup extends AbstractBoosterGroup {

    private final Team kitTeam;

    @Override
    public boolean equals(net.jartex.outpost.team.Team team) {
        // Only a team whose object is a kit Team can match; null and other types give false.
        if (team != null && team.getTeamObject() instanceof Team) {
            Team targetTeam = (Team) team.getTeamObject();
            return kitTeam.equals(targetTeam);
        }
        return false;
    }

    @Override
    public Object getTeamObject() {
        return kitTeam;
    }

    @Override
    public String getTag() {
        return kitTeam.getName();
    }

    @Override
    public String getId() {
        return kitTeam.getId().toString();
    }

    @Override
    public List<Player> getOnlinePlayers() {
        List<Player> list = Lists.newArrayList();
        kitTeam.getOnlineTeamMembers().forEach(gangPlayer -> list.add(gangPlayer.getPlayer()));
        return list;
    }

    @Override
    public void sendMessage(String msg) {
        // The message is coloured with Util.color and sent to each online member individually.
        for (Player onlinePlayer : getOnlinePlayers()) {
            onlinePlayer.sendMessage(Util.color(msg));
        }
    }

    public SynerenTeamBoosterGroup(Team kitTeam) {
        this.kitTeam = kitTeam;
    }
}
