/*
 * Immutable value parsed from a head's skullReward tag: the player name and the millisecond time
 * the reward was stamped.
 */
package net.syneren.common.modules.modules.skullreward;

public class SkullRewardData {
    private final String player;
    private final long since;

    public SkullRewardData(String player, long since) {
        this.player = player;
        this.since = since;
    }

    public String getPlayer() {
        return player;
    }

    public long getSince() {
        return since;
    }
}
