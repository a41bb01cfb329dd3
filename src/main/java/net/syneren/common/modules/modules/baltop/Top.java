/*
 * Contract for a cached leaderboard, driven by AbstractTopCommand. Implementations supply the
 * loading and cache state, the raw entries, the formatting of one ranked line and the paged
 * output. The default methods build offline entries from the database by reading one value column
 * joined to the users table.
 */
package net.syneren.common.modules.modules.baltop;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMember;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMemberImpl;
import net.syneren.common.modules.modules.baltop.tops.TopEntryFormat;
import net.syneren.common.modules.modules.leaderboards.data.LeaderboardData;

public interface Top {

    /**
     * Cache lifetime in milliseconds: 1000 × 60 × 5 = 300,000, which is five minutes.
     */
    int CACHE_TIME = 1000 * 60 * 5;

    boolean isLoading();
    void setLoading(boolean loading);

    List<String> getCache();
    void setCache(List<String> cache);
    long getCacheAge();
    void setCacheAge(long cacheAge);

    void calculateTop(List<LeaderboardData> tops, List<String> errors);

    void outputCache(Member member, int page);

    void loadingMessage(Member member);

    TopEntryFormat formatEntry(int position, LeaderboardData data);

    String displayEntry(TopEntryFormat formatEntry);

    default TopOfflineMember getOfflineMember(String realName, int userId, UUID uuid, BigDecimal value) {
        return new TopOfflineMemberImpl(realName, userId, uuid, value);
    }

    default List<TopOfflineMember> getOfflineMembers(String column) {
        List<TopOfflineMember> offlineMembers = Lists.newArrayList();

        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            String table = Core.getDatabaseHandler().getTable();
            // The column name is placed straight into the SQL text, so it must be a column of the
            // handler's table; rows come highest value first, at most 250 of them.
            PreparedStatement select = c.prepareStatement("SELECT users.id, users.realname, users.uuid, " + table + "." + column +
                    " FROM " + table + " LEFT JOIN users on " + table + ".user_id = users.id ORDER BY " + column + " DESC LIMIT 250");

            ResultSet rs = select.executeQuery();

            while(rs.next()) {
                int userId = rs.getInt(1);
                String realname = rs.getString(2);
                String stringUuid = rs.getString(3);
                BigDecimal value = rs.getBigDecimal(4);

                // The LEFT JOIN gives null user fields for rows with no matching user, and getInt
                // reads SQL NULL as 0, so such rows are skipped.
                if (userId > 0 && realname != null && stringUuid != null && value != null) {
                    offlineMembers.add(getOfflineMember(realname, userId, UUID.fromString(stringUuid), value));
                }
            }

        } catch (SQLException e) {
            // On a database error the stack trace is printed and the rows read so far are
            // returned, which may be an empty list.
            e.printStackTrace();
        }

        return offlineMembers;
    }

}
