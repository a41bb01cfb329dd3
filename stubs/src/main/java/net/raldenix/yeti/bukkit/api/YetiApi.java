// Stand-in for the Yeti teams API: teams by id and each player's membership.
package net.raldenix.yeti.bukkit.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.raldenix.yeti.common.team.CommonTeam;
import net.raldenix.yeti.common.team.CommonTeamMember;

public class YetiApi {

    private final Map<Long, CommonTeam> teams = new ConcurrentHashMap<>();
    private final Map<UUID, CommonTeamMember> members = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    public CommonTeam getTeam(long id) {
        return teams.get(id);
    }

    public CommonTeamMember getPlayer(UUID uuid) {
        return members.computeIfAbsent(uuid, CommonTeamMember::new);
    }

    public CommonTeam createTeam(String tag, UUID owner) {
        CommonTeam team = new CommonTeam(nextId.getAndIncrement(), tag);
        teams.put(team.getId(), team);
        getPlayer(owner).setTeamId(team.getId());
        return team;
    }
}
