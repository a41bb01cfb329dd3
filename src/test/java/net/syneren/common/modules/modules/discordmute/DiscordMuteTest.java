/*
 * Checks the soft mute for players without a linked Discord account. Their public chat and their
 * private messages are blocked, while a linked player chats normally. The module is enabled for
 * the class and turned off after it. The linked test enables the Discord module, writes a link row
 * for one player into the database, and then makes that player rejoin.
 */
package net.syneren.common.modules.modules.discordmute;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscordMuteTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("DiscordMuteModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // Other tests chat: turn the module off again as an admin would.
        TestServer.set("DiscordMuteModule", "enabled", false);
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void unlinkedPlayerIsSoftMuted() {
        List<String> out = TestServer.perform("join Mute1", "join Mute2", "Mute1: hi all", "Mute1: /msg Mute2 hi");
        // Both the chat line and the /msg are refused, so the mute message must appear exactly
        // twice.
        assertTrue(out.stream().filter(l -> l.equals("[Mute1] The chat has been soft-muted in this lobby.")).count() == 2, String.join("\n", out));
        // Mute2 must receive neither message.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[Mute2]") && l.contains("hi")), String.join("\n", out));
    }

    @Test
    void linkedPlayerChats() throws Exception {
        // Links are read on join while the Discord module is on.
        TestServer.enableModule("DiscordModule");
        // Both players join first: Mute3 needs a users row for the insert to find, and Mute4 is
        // there to receive the chat.
        TestServer.perform("join Mute3", "join Mute4");
        // The Discord bot's row for the player's account, in the database the plug-in is set up with; the link
        // is read when the player joins.
        YamlConfiguration db = YamlConfiguration.loadConfiguration(new File("run/plugins/Grizzly/database.yml"));
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://" + db.getString("mysql.host") + ":" + db.getInt("mysql.port") + "/"
                + db.getString("mysql.database"), db.getString("mysql.username"), db.getString("mysql.password"));
             PreparedStatement insert = c.prepareStatement("REPLACE INTO discord_users (user_id, discord_id) SELECT id, ? FROM users WHERE username = ?")) {
            insert.setString(1, "1000");
            insert.setString(2, "Mute3");
            insert.executeUpdate();
        }
        // The quit and rejoin is what picks up the row just written; without it, Mute3 would still
        // count as unlinked.
        List<String> out = TestServer.perform("quit Mute3", "join Mute3", "Mute3: hello linked");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[Mute3] The chat has been soft-muted")), String.join("\n", out));
        // Mute4 receiving the text shows that the message went through unmuted.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Mute4]") && l.contains("hello linked")), String.join("\n", out));
    }
}
