/*
 * Holds one vote party verification round: its id, start time, reward key and amount, plus the
 * names of players who have confirmed. The listener reads and updates it, and Lombok's @Data
 * supplies the getters and the constructor for the final fields.
 */
package net.syneren.common.modules.modules.voteparty.polar;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import org.bukkit.entity.Player;

@Data
public class VotePolarVerify {

    private final String id;
    private final long started;
    private final String key;
    private final int amount;

    /**
     * Stores player names rather than Player objects, so a rejoining player still counts as
     * confirmed. The list accepts duplicates, so the listener checks didConfirm first.
     */
    private final List<String> confirmed = Lists.newArrayList();

    public boolean isValid() {
        // Valid for three minutes from started, which is in milliseconds: with started at 1000, it
        // holds until 181000.
        return System.currentTimeMillis() < (started + TimeUnit.MINUTES.toMillis(3));
    }

    public void confirmVote(Player player) {
        this.confirmed.add(player.getName());
    }

    public boolean didConfirm(Player player) {
        return this.confirmed.contains(player.getName());
    }

}
