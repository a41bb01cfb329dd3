// Stand-in for the maker's kit teams plug-in: teams with a name and members.
package net.syneren.kitteams;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import net.syneren.kitteams.core.Team;
import net.syneren.kitteams.core.TeamMember;

public class KitTeams extends JavaPlugin {

    private static KitTeams instance;

    private final Loader loader = new Loader();

    public static KitTeams getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {
        instance = this;
    }

    public Loader getLoader() {
        return loader;
    }

    public static class Loader {

        private final TeamHandler teamHandler = new TeamHandler();
        private final PlayerHandler playerHandler = new PlayerHandler();

        public TeamHandler getTeamHandler() {
            return teamHandler;
        }

        public PlayerHandler getPlayerHandler() {
            return playerHandler;
        }
    }

    public static class TeamHandler {

        private final Map<UUID, Team> teams = new ConcurrentHashMap<>();

        public Team get(UUID id) {
            return teams.get(id);
        }

        public Team create(String name) {
            Team team = new Team(UUID.randomUUID(), name);
            teams.put(team.getId(), team);
            return team;
        }
    }

    public static class PlayerHandler {

        private final Map<UUID, TeamMember> members = new ConcurrentHashMap<>();

        public TeamMember get(UUID uuid) {
            return members.computeIfAbsent(uuid, TeamMember::new);
        }

        public TeamMember getMember(Player player) {
            return get(player.getUniqueId());
        }
    }
}
