/*
 * Identifies a Yeti team by its numeric id and looks the team up through the YetiBukkitInstance
 * API when needed. Online members are found by checking every online Bukkit player's team id
 * through the same API, and sendMessage colours the text and sends it to each player that scan
 * returns.
 */
package net.syneren.common.modules.modules.boosters.group.type;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.modules.boosters.group.AbstractBoosterGroup;
import net.syneren.common.utils.Util;
import net.raldenix.yeti.bukkit.api.YetiBukkitInstance;
import net.raldenix.yeti.common.team.CommonTeam;
import net.raldenix.yeti.common.team.CommonTeamMember;
import net.jartex.outpost.team.Team;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SynerenYetiBoosterGroup extends AbstractBoosterGroup {

    private final long teamId;

    public SynerenYetiBoosterGroup(long teamId) {
        this.teamId = teamId;
    }

    @Override
    public boolean equals(Team team) {
        // Matches only when the other team's object is a Long equal to this team id.
        if (team != null && team.getTeamObject() instanceof Long) {
            return teamId == (long) team.getTeamObject();
        }
        return false;
    }

    @Override
    public Object getTeamObject() {
        // Fetched on every call; getTag turns a null result into an empty tag.
        return YetiBukkitInstance.getApi().getTeam(teamId);
    }

    @Override
    public String getTag() {
        CommonTeam team = (CommonTeam) getTeamObject();
        if (team == null) return "";
        return team.getTag();
    }

    @Override
    public String getId() {
        return Long.toString(teamId);
    }

    @Override
    public List<Player> getOnlinePlayers() {
        List<Player> list = Lists.newArrayList();

        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            CommonTeamMember commonClanPlayer = YetiBukkitInstance.getApi().getPlayer(onlinePlayer.getUniqueId());
            // A player without a team record is skipped; others are kept only when their team id
            // equals teamId.
            if (commonClanPlayer != null && commonClanPlayer.getTeamId() == teamId) {
                list.add(onlinePlayer);
            }
        }

        return list;
    }

    @Override
    public void sendMessage(String msg) {
        for (Player onlinePlayer : getOnlinePlayers()) {
            onlinePlayer.sendMessage(Util.color(msg));
        }
    }
}
