// Stand-in for NametagEdit's manager: the teams by name and which team each player is on.
package com.nametagedit.plugin;

import java.util.HashMap;
import java.util.Map;

import com.nametagedit.plugin.api.data.FakeTeam;

public class NametagManager {

    private final Map<String, FakeTeam> TEAMS = new HashMap<>();
    private final Map<String, FakeTeam> CACHED_FAKE_TEAMS = new HashMap<>();

    public FakeTeam getFakeTeam(String player) {
        return CACHED_FAKE_TEAMS.get(player);
    }

    /** Puts the player on the team with that prefix, suffix and color, creating it when missing. */
    public void setNametag(String player, String prefix, String suffix, int sortPriority, org.bukkit.ChatColor color) {
        FakeTeam team = null;
        for (FakeTeam candidate : TEAMS.values()) {
            if (candidate.isSimilar(prefix, suffix, color)) {
                team = candidate;
            }
        }
        if (team == null) {
            team = new FakeTeam(prefix, suffix, sortPriority, color, false);
            TEAMS.put(team.getName(), team);
        }
        CACHED_FAKE_TEAMS.put(player, team);
    }
}
