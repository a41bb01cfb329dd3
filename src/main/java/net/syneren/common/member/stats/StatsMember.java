/*
 * Member-level layer over Statsable: shortcuts for the total kills and deaths, and a routine that
 * copies the member's balance and first-played value into stats.
 */
package net.syneren.common.member.stats;

import java.math.BigDecimal;

import net.syneren.common.member.interfaces.GlobalMember;

public interface StatsMember extends Statsable, GlobalMember {

    default BigDecimal getKills() {
        return getStats(CommonStats.KILLS);
    }

    default BigDecimal getDeaths() {
        return getStats(CommonStats.DEATHS);
    }

    /**
     * Does nothing by default, so implementations that persist stats override it.
     */
    default void saveStatsSync() {}

    /**
     * Reads come from the TOTAL interval, while setStat writes the new value into every interval
     * bucket.
     */
    default void updateGeneralStats() {
        setStat(CommonStats.BALANCE, getBalanceExact());

        final BigDecimal firstJoinStat = getStats(CommonStats.FIRST_JOIN);

        if(firstJoinStat != null) {
            final long firstPlayed = getFirstPlayed();
            final long firstStat = firstJoinStat.longValue();
            // Overwrites only a zero first-join value, and only when firstPlayed is later than
            // it, i.e. firstPlayed positive.
            boolean update = firstStat == 0L;

            // Examples: a stored 0 with firstPlayed 1000 is updated; a stored 0 with firstPlayed 0
            // is kept; a stored 500 is never replaced, because firstStat is not zero.
            if (firstPlayed <= firstStat) {
                update = false;
            }

            if(update) {
                setStat(CommonStats.FIRST_JOIN, BigDecimal.valueOf(firstPlayed));
            }
        }
    }
}
