// Stand-in for a kit team: id, name and members.
package net.syneren.kitteams.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Team {

    private final UUID id;
    private final String name;
    private final Set<TeamMember> members = ConcurrentHashMap.newKeySet();

    public Team(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void addMember(TeamMember member) {
        members.add(member);
        member.setTeam(this);
    }

    public List<TeamMember> getOnlineTeamMembers() {
        List<TeamMember> online = new ArrayList<>();
        for (TeamMember member : members) {
            if (member.getPlayer() != null) {
                online.add(member);
            }
        }
        return online;
    }
}
