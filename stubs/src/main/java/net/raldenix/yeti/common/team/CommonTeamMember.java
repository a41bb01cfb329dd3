// Stand-in for a Yeti player and the team they are in (id 0: none).
package net.raldenix.yeti.common.team;

import java.util.UUID;

public class CommonTeamMember {

    private final UUID uuid;
    private long teamId;

    public CommonTeamMember(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean hasTeam() {
        return teamId != 0;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
