/*
 * Adapts a Factions faction to the booster group contract, so booster code can compare, name, list
 * and message a faction through one interface. Each method delegates to the faction given at
 * construction.
 */
package net.syneren.common.modules.modules.boosters.group.type;

import com.google.common.collect.Lists;
import com.massivecraft.factions.Faction;

import java.util.Collections;
import java.util.List;

import net.syneren.common.modules.modules.boosters.group.AbstractBoosterGroup;
import net.jartex.outpost.team.Team;

import org.bukkit.entity.Player;

public class FactionsBoosterGroup extends AbstractBoosterGroup {

    private final Faction faction;

    @Override
    public boolean equals(Team team) {
        // Matches only when the other team wraps a Faction. A null team or any other team type
        // gives false, and otherwise faction equality decides.
        if (team != null && team.getTeamObject() instanceof Faction) {
            Faction targetTeam = (Faction) team.getTeamObject();
            return faction.equals(targetTeam);
        }
        return false;
    }

    @Override
    public Object getTeamObject() {
        return faction;
    }

    @Override
    public String getTag() {
        return faction.getTag();
    }

    @Override
    public String getId() {
        return faction.getId();
    }

    @Override
    public List<Player> getOnlinePlayers() {
        List<Player> list = Lists.newArrayList();
        // Maps each online faction member to its Bukkit player in a new list, so callers can
        // change the list without affecting the faction.
        faction.getOnlinePlayers().forEach(islandMember -> list.add(islandMember.getPlayer()));
        return list;
    }

    @Override
    public void sendMessage(String msg) {
        // The single message is passed as a one-element list to the faction's list-taking
        // sendMessage.
        faction.sendMessage(Collections.singletonList(msg));
    }

    public FactionsBoosterGroup(Faction faction) {
        this.faction = faction;
    }
}
