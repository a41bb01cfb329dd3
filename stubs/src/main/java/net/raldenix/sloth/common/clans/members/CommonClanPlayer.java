// Stand-in for a Sloth player and the clan they are in (id 0: none).
package net.raldenix.sloth.common.clans.members;

import java.util.UUID;

public class CommonClanPlayer {

    private final UUID uuid;
    private long clanId;

    public CommonClanPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean hasClan() {
        return clanId != 0;
    }

    public long getClanId() {
        return clanId;
    }

    public void setClanId(long clanId) {
        this.clanId = clanId;
    }
}
