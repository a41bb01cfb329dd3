/*
 * Registers chat placeholders for each board of one handler: a value and a username for places 1
 * to 25, which makes 50 per board. Each placeholder reads the board's TOTAL results when it is
 * resolved, so data loaded after registration still shows. Missing or short result lists fall back
 * to "0" or "Nobody yet".
 */
package net.syneren.common.modules.modules.leaderboards;

import java.util.LinkedList;

import net.syneren.common.Core;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.placeholders.AbstractPlaceholderNonMember;
import net.syneren.common.placeholders.PlaceholderRegistery;
import net.syneren.common.utils.Util;

public class LeaderboardPlaceholder<T extends ILeaderboard> extends PlaceholderRegistery<StatsMember> {

    private final LeaderboardHandler<T> leaderboards;

    public void load() {
        for (T leaderboard : leaderboards.getLeaderboards()) {
            // The place is copied into an effectively final local so the anonymous classes can
            // capture it. Names look like "leaderboard_<no-space name>_3_value".
            for (int i = 1; i <= 25; i++) {
                int place = i;
                Core.getPlaceholders().registerPlaceholder(new AbstractPlaceholderNonMember() {
                    @Override
                    public String getPlaceholder() {
                        return "leaderboard_" + leaderboard.getNoSpaceName() + "_" + place + "_value";
                    }

                    @Override
                    public String getResult() {
                        try {
                            // Place n reads list index n-1. With 3 results, place 5 calls get(4),
                            // which throws, and the placeholder returns "0".
                            LinkedList<LeaderboardData> list = leaderboard.getResults().get(StatIntervalImpl.TOTAL);
                            if (list == null) {
                                return "0";
                            }

                            LeaderboardData data = list.get(place - 1);
                            return Util.format(data.getValue());
                        } catch (IndexOutOfBoundsException e) {
                            return "0";
                        }
                    }
                });

                Core.getPlaceholders().registerPlaceholder(new AbstractPlaceholderNonMember() {
                    @Override
                    public String getPlaceholder() {
                        return "leaderboard_" + leaderboard.getNoSpaceName() + "_" + place + "_username";
                    }

                    @Override
                    public String getResult() {
                        try {
                            // Same lookup as the value placeholder. A missing list or a place past
                            // the end yields "Nobody yet" instead of a name.
                            LinkedList<LeaderboardData> list = leaderboard.getResults().get(StatIntervalImpl.TOTAL);
                            if (list == null) {
                                return "Nobody yet";
                            }

                            LeaderboardData data = list.get(place - 1);
                            return data.getUser();
                        } catch (IndexOutOfBoundsException e) {
                            return "Nobody yet";
                        }
                    }
                });
            }
        }
    }

    public LeaderboardPlaceholder(LeaderboardHandler<T> leaderboards) {
        this.leaderboards = leaderboards;
    }

    public LeaderboardHandler<T> getLeaderboards() {
        return leaderboards;
    }
}
