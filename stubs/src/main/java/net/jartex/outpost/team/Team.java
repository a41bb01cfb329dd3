// Stand-in for an outpost team: the group object it stands for (a faction, island, gang, team, or clan/team id).
package net.jartex.outpost.team;

public class Team {

    private final Object teamObject;

    public Team(Object teamObject) {
        this.teamObject = teamObject;
    }

    public Object getTeamObject() {
        return teamObject;
    }
}
