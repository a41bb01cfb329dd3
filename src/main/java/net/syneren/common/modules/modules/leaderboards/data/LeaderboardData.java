package net.syneren.common.modules.modules.leaderboards.data;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One row of a top list: the user's name and their value.
 */
@Getter
@AllArgsConstructor
public class LeaderboardData {

    /**
     * Carries no place; the list position stands for the rank.
     */
    private final String username;
    private final BigDecimal value;
}
