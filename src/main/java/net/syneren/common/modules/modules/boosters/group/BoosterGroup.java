/*
 * Wraps a group of players from some plugin behind one shape: identity, tag, online members and
 * messaging.
 */
package net.syneren.common.modules.modules.boosters.group;

import java.util.List;

import net.jartex.outpost.team.Team;

import org.bukkit.entity.Player;

public interface BoosterGroup {

    boolean equals(Team team);

    Object getTeamObject();

    String getTag();

    String getId();

    List<Player> getOnlinePlayers();

    void sendMessage(String message);

}
