package net.syneren.common.modules.modules.leaderboards;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One row of a leaderboard: the user, their value and their place (-1 where the source gives
 * none and the list order is the place).
 */
@Getter
@AllArgsConstructor
public class LeaderboardData {

    /**
     * BigDecimal keeps large and fractional values exact.
     */
    private final BigDecimal value;
    private final String user;
    private final int place;
}
