/*
 * Loads pool leaderboard rankings from the handler's table and turns them into per-member
 * holograms. onLoad stores the module and creates the Polar listener once, which later calls
 * loadData on refresh signals. loadData first maps user ids to names, then reads every row by
 * descending value and appends it to the matching board and interval. setLeaderboards and loadData
 * both lock this instance, so building holograms never interleaves with a reload.
 */
package net.syneren.common.modules.modules.leaderboards.pool;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.modules.modules.leaderboards.ILeaderboard;
import net.syneren.common.modules.modules.leaderboards.LeaderboardData;
import net.syneren.common.modules.modules.leaderboards.LeaderboardHandler;
import net.syneren.common.modules.modules.leaderboards.LeaderboardPlaceholder;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.syneren.common.modules.modules.leaderboards.polar.PolarMessageListener;
import net.syneren.common.utils.logging.Logger;
import net.raldenix.polar.api.PolarAPI;

public class PoolLeaderboards extends LeaderboardHandler<PoolLeaderboard> {

	/**
	 * Set even when Polar is absent or hooking failed, so onLoad never retries.
	 */
	private boolean registeredPolar = false;
	private LeaderboardsModule module;

	@Override
	public String getIndex() {
		return "pool-leaderboards";
	}

	@Override
	public void onLoad(LeaderboardsModule module) {
		this.module = module;
		if(!registeredPolar){
			// Throwable is caught so errors as well as exceptions only log a message instead of
			// stopping the load.
			try {
				if (PolarAPI.getInstance() != null) {
					new PolarMessageListener(module, this);
					Logger.log("Hooked into PolarMessageListener");
				}
			} catch (Throwable t) {
				Logger.log("Could not hook into PolarMessageListener");
			}
			registeredPolar = true;
		}

	}

	@Override
	public void setLeaderboards(LeaderboardsModule module) {
		// Runs off the calling thread and holds the same monitor as loadData, so it sees a
		// finished reload.
		Core.getScheduler().runTaskAsynchronously(
				() -> {
					synchronized (this) {
						for (Member member : Members.getMemberList(Member.class)) {
							for (PoolLeaderboard leaderboard : getLeaderboards()) {
								leaderboard.setLeaderboards(member, this, module);
							}
						}
					}
				}
		);
	}

	@Override
	public LeaderboardPlaceholder<PoolLeaderboard> getPlaceholderHandler() {
		return new LeaderboardPlaceholder<PoolLeaderboard>(this);
	}

	@Override
	public synchronized void loadData() {
		long x = System.nanoTime();

		for (PoolLeaderboard leaderboard : getLeaderboards()) {
			leaderboard.clear();
		}

		Map<Integer, String> memberHashMap = new HashMap<>();

		// Grouped by user id so each user appears once; rows without a matching user give NULL,
		// which getInt reads as 0 and the check below drops.
		String selectQuery = "SELECT u.id as user_id, u.realname as username FROM " + getTable() + " c" +
				" LEFT JOIN users u on c.user_id = u.id" +
				" GROUP BY u.id";

		// Descending order lets each appended list come out ranked best first with no sort
		// afterwards.
		String query = "SELECT * FROM `" + getTable() + "` ORDER BY value DESC";

		// If this query fails the name map stays empty, so the second loop skips every row and all
		// boards stay empty.
		try (Connection c = Core.getDatabaseHandler().getConnection()) {
			PreparedStatement select = c.prepareStatement(selectQuery);
			ResultSet rs = select.executeQuery();
			while (rs.next()) {
				int userId = rs.getInt("user_id");
				String username = rs.getString("username");
				if (userId > 0 && username != null)
					memberHashMap.put(userId, username);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Core.quickSentryCapture(e);
		}

		int updated = 0;
		try (Connection c = Core.getDatabaseHandler().getConnection()) {
			PreparedStatement select = c.prepareStatement(query);
			ResultSet rs = select.executeQuery();

			while (rs.next()) {
				int interval_id = rs.getInt("interval_id");
				String stat_id = rs.getString("stat_id");
				BigDecimal value = rs.getBigDecimal("value");

				StatInterval interval = StatIntervalImpl.getById(interval_id);
				// Rows whose user has no known name are skipped.
				String user = memberHashMap.get(rs.getInt("user_id"));
				if(user == null)
					continue;

				// Rows for stats with no configured board are ignored.
				PoolLeaderboard leaderboard = getBoardByStat(stat_id);
				if (leaderboard == null) {
					continue;
				}
				Map<StatInterval, LinkedList<LeaderboardData>> results = leaderboard.getResults();
				boolean add = true;

				results.putIfAbsent(interval, new LinkedList<>());
				LinkedList<LeaderboardData> leaderboardData = results.get(interval);
				if (leaderboardData != null) {
					for (LeaderboardData d : leaderboardData) {
						// Duplicates are rows with the same name and an equal value;
						// BigDecimal.equals also compares scale, so 5.0 and 5.00 count as
						// different.
						if (d.getUser().equals(user) && d.getValue().equals(value)) {
							add = false;
							break;
						}
					}
				}

				if (add) {
					results.get(interval).add(new LeaderboardData(value, user, -1));
					updated++;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Core.quickSentryCapture(e);
		}
	}

	@Override
	public void loadData(ILeaderboard leaderboard) {

	}

	/**
	 * Null until onLoad runs; the listener is created after it is set and uses it for logging.
	 */
	public LeaderboardsModule getModule() {
		return module;
	}

}
