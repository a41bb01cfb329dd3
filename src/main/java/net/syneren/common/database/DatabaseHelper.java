/*
 * Static builders that turn a member's column map into prepared UPDATE or INSERT statements for a
 * named table. Each builder puts backquoted table and column names into the SQL text and collects
 * the values in marker order, with the user id first for inserts and last for updates. It then
 * hands both to prepare, which binds them by position. The statements come back unexecuted, so the
 * caller runs and closes them.
 */
package net.syneren.common.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.syneren.common.member.interfaces.GlobalMember;

/**
 * Builds the statements that write a member's columns into a server table, keyed by user_id.
 * Column names come from the code; every value is bound as a parameter.
 */
public final class DatabaseHelper {

    private DatabaseHelper() {
    }

    /**
     * hasUserId picks the path: true updates the member's existing row, false inserts a new one.
     */
    public static PreparedStatement updateOrInsertData(Connection c, String table, GlobalMember member, boolean hasUserId) throws SQLException {
        return hasUserId ? updateData(c, table, member) : insertData(c, table, member);
    }

    public static PreparedStatement updateData(Connection c, String table, GlobalMember member) throws SQLException {
        return updateData(c, table, new MemberDatabaseEntity(member));
    }

    /**
     * @return null when the entity has no column to write
     */
    public static PreparedStatement updateData(Connection c, String table, MemberDatabaseEntity entity) throws SQLException {
        Map<String, Object> data = entity.getData();
        // An UPDATE with an empty SET list is not valid SQL, so no statement is built and callers
        // must handle null.
        if (data.isEmpty()) return null;

        List<Object> values = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE `").append(table).append("` SET ");
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // values is empty only before the first column, so it doubles as the flag for the
            // separating comma. For example, columns coins=5 and level=2 give UPDATE `t` SET
            // `coins` = ?, `level` = ? WHERE `user_id` = ? with values [5, 2, id].
            if (!values.isEmpty()) sql.append(", ");
            sql.append('`').append(entry.getKey()).append("` = ?");
            values.add(entry.getValue());
        }
        sql.append(" WHERE `user_id` = ?");
        values.add(entity.getUserId());
        return prepare(c, sql.toString(), values);
    }

    /**
     * Writes a single column of the entity's row.
     */
    public static PreparedStatement updateData(Connection c, String table, MemberDatabaseEntity entity, String column, Object value) throws SQLException {
        return prepare(c, "UPDATE `" + table + "` SET `" + column + "` = ? WHERE `user_id` = ?", Arrays.asList(value, entity.getUserId()));
    }

    public static PreparedStatement insertData(Connection c, String table, GlobalMember member) throws SQLException {
        return insertData(c, table, new MemberDatabaseEntity(member));
    }

    public static PreparedStatement insertData(Connection c, String table, MemberDatabaseEntity entity) throws SQLException {
        // Unlike updateData, an empty map still yields a statement, one that inserts only user_id.
        Map<String, Object> data = entity.getData();

        List<Object> values = new ArrayList<>();
        values.add(entity.getUserId());
        StringBuilder columns = new StringBuilder("`user_id`");
        StringBuilder marks = new StringBuilder("?");
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            columns.append(", `").append(entry.getKey()).append('`');
            marks.append(", ?");
            values.add(entry.getValue());
        }
        return prepare(c, "INSERT INTO `" + table + "` (" + columns + ") VALUES (" + marks + ")", values);
    }

    private static PreparedStatement prepare(Connection c, String sql, List<Object> values) throws SQLException {
        PreparedStatement statement = c.prepareStatement(sql);
        for (int i = 0; i < values.size(); i++) {
            // JDBC parameters are 1-based, so list entry i binds to marker i + 1. The markers and
            // the list must therefore be built in the same order.
            statement.setObject(i + 1, values.get(i));
        }
        return statement;
    }
}
