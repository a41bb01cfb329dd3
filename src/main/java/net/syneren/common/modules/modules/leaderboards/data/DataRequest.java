/*
 * Callback that receives the leaderboard rows loaded by an asynchronous query.
 */
package net.syneren.common.modules.modules.leaderboards.data;

import java.util.LinkedList;

public interface DataRequest {

    void data(LinkedList<LeaderboardData> data);
}
