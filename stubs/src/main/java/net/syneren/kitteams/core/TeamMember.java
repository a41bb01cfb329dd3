// Stand-in for a kit teams player and their team.
package net.syneren.kitteams.core;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TeamMember {

    private final UUID uuid;
    private Team team;

    public TeamMember(UUID uuid) {
        this.uuid = uuid;
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    public boolean hasTeam() {
        return team != null;
    }

    public Team getTeam() {
        return team;
    }

    void setTeam(Team team) {
        this.team = team;
    }
}
