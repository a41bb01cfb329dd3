/*
 * Runs plug-in features against the live database and checks both the rows they write and what
 * players see afterwards. It covers a toggled player setting that is saved and shown again on the
 * next join, the server row chosen by a system property, and a queued balance change paid on join.
 * Rows are set up and read straight through JDBC under fixed names and ids. Each test that
 * switches the server id property sets it back to 1 and reloads in a finally block, so later tests
 * run under the usual server identity.
 */
package net.syneren.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DatabaseTest {

    /**
     * The tests pass usernames in lower case, the form the users table is matched on, while the
     * players join with mixed case.
     */
    private static final String MEMBER_SETTINGS = "SELECT m.settings FROM grizzly_members m JOIN users u ON u.id = m.user_id WHERE u.username = ?";

    /**
     * Loads the driver by its class name so DriverManager has it registered before the connection
     * is opened.
     */
    private static Connection connect() throws Exception {
        Class.forName("net.jartex.skyblockfantasy.syneren.lib.mariadb.Driver");
        return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/mc", "mc", "password");
    }

    @Test
    void toggledSettingIsSavedAndLoadedAgain() throws Exception {
        // The settings module is turned on for this test only and is turned off again in the
        // finally block.
        TestServer.enableModule("SettingsManager");
        try {
            // Deleting the member row first means the player starts with default settings on every
            // run, so one click leads to a known state.
            try (Connection c = connect(); PreparedStatement delete = c.prepareStatement(
                    "DELETE m FROM grizzly_members m JOIN users u ON u.id = m.user_id WHERE u.username = ?")) {
                delete.setString(1, "coredana");
                delete.executeUpdate();
            }
            // Click 0 toggles the first setting. The database query runs only after the quit, so
            // the row is expected to exist once the player has left.
            List<String> out = TestServer.perform("join CoreDana", "console: op CoreDana", "CoreDana: /settings", "click CoreDana 0",
                    "quit CoreDana");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: ") && line.contains("Current state: ✖ Disabled")),
                    String.join("\n", out));

            try (Connection c = connect(); PreparedStatement select = c.prepareStatement(MEMBER_SETTINGS)) {
                select.setString(1, "coredana");
                ResultSet rs = select.executeQuery();
                assertTrue(rs.next(), "no member row");
                // The setting is stored as a JSON list of setting and value pairs.
                assertEquals("[{\"setting\":\"mute-help-announcements\",\"value\":true}]", rs.getString(1));
            }

            // The second join reads the saved value back, so the same slot now shows the opposite
            // state.
            out = TestServer.perform("join CoreDana", "CoreDana: /settings");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: ") && line.contains("Current state: ✔ Enabled")),
                    String.join("\n", out));
        } finally {
            TestServer.disableModule("SettingsManager");
        }
    }

    @Test
    void grizzlyServerShowsTheServersRowOfThisServer() throws Exception {
        // INSERT IGNORE skips a row whose key already exists, so a rerun reuses the row instead of
        // failing.
        try (Connection c = connect(); PreparedStatement insert = c.prepareStatement(
                "INSERT IGNORE INTO servers (multicraft_server_id, name, server_type, server_id, options) VALUES (?, ?, ?, ?, ?)")) {
            insert.setInt(1, 4711);
            insert.setString(2, "Grizzly-1");
            insert.setString(3, "JARTEX");
            insert.setString(4, "5b0e1f0c-6a57-4f5c-9d64-1f2d6c9e7a10");
            insert.setString(5, "{\"display-name\": \"Grizzly One\"}");
            insert.executeUpdate();
        }
        // The reload picks the servers row whose id matches this property, here 4711.
        System.setProperty("MulticraftServerId", "4711");
        try {
            List<String> out = TestServer.perform("join CoreSid", "console: op CoreSid", "CoreSid: /grizzly server reload",
                    "CoreSid: /grizzly server");
            assertTrue(out.contains("[CoreSid] (!) Reloaded server identifier."), String.join("\n", out));
            assertTrue(out.contains("[CoreSid] Name: Grizzly-1"), String.join("\n", out));
            assertTrue(out.contains("[CoreSid] Server ID: 5b0e1f0c-6a57-4f5c-9d64-1f2d6c9e7a10"), String.join("\n", out));
            // The display name comes from the options JSON column, not from the name column.
            assertTrue(out.contains("[CoreSid] useServerDisplayName: Grizzly One"), String.join("\n", out));
        } finally {
            // back to this server's row, which the build passes as scripts/start does
            System.setProperty("MulticraftServerId", "1");
            TestServer.perform("console: grizzly server reload");
        }
    }

    @Test
    void queuedBalanceChangeIsPaidOnTheNextJoin() throws Exception {
        // Join and quit create the users row that the queue insert takes its id from; without that
        // row the insert adds nothing.
        TestServer.perform("join CoreQin", "quit CoreQin");
        try (Connection c = connect(); PreparedStatement insert = c.prepareStatement(
                "INSERT IGNORE INTO servers (multicraft_server_id, name, server_type, server_id, options) VALUES (?, ?, ?, ?, ?)")) {
            insert.setInt(1, 4712);
            insert.setString(2, "Grizzly-2");
            insert.setString(3, "JARTEX");
            insert.setString(4, "0c3f7a52-2f7e-4a5e-8f9b-6d1e2a3b4c5d");
            // The queue-data option is set on this server row, and the test relies on it for the
            // queue to be read on join.
            insert.setString(5, "{\"queue-data\": true}");
            insert.executeUpdate();
        }
        try (Connection c = connect(); PreparedStatement queue = c.prepareStatement(
                "INSERT INTO grizzly_queue_data (user_id, content) SELECT id, ? FROM users WHERE username = ?")) {
            queue.setString(1, "{\"type\":\"balanceChange\",\"content\":250}");
            queue.setString(2, "coreqin");
            // Exactly one inserted row proves that the users row exists.
            assertEquals(1, queue.executeUpdate());
        }
        System.setProperty("MulticraftServerId", "4712");
        try {
            TestServer.perform("console: grizzly server reload", "join CoreQin");
            // The 250 in the queued content is expected back through the money placeholder after
            // the join.
            assertEquals("250", PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact("CoreQin"), "%grizzly_money%"));
        } finally {
            // back to this server's row, which the build passes as scripts/start does
            System.setProperty("MulticraftServerId", "1");
            TestServer.perform("console: grizzly server reload");
        }
        try (Connection c = connect(); PreparedStatement select = c.prepareStatement(
                "SELECT COUNT(*) FROM grizzly_queue_data q JOIN users u ON u.id = q.user_id WHERE u.username = ? AND q.deleted = 0")) {
            select.setString(1, "coreqin");
            ResultSet rs = select.executeQuery();
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }
}
