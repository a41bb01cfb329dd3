package net.syneren.common.modules.modules.leaderboards.data;

import java.util.LinkedList;

import net.syneren.common.modules.modules.leaderboards.LeaderboardData;

/**
 * Callback that receives the rows of a leaderboard query, in the order the query returned them.
 */
public interface DataRequest {

    void data(LinkedList<LeaderboardData> data);
}
