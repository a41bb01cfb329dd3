/*
 * Tests the Discord module's reload command and the message a player gets when an account is
 * linked. The link test first joins the player so that a users row exists. It then writes the link
 * row into the database named in database.yml, and sends a DISCORD_LINKED message through the
 * polar step. A fresh name each run keeps an old link from being found.
 */
package net.syneren.common.modules.modules.discord;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscordModuleTest {

    @Test
    void adminReloadsTheConfig() {
        TestServer.enableModule("DiscordModule");
        List<String> out = TestServer.perform("join Discord1", "console: op Discord1", "Discord1: /admindiscord reload");
        assertTrue(out.contains("[Discord1] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void botMessageOfALinkTellsThePlayer() throws Exception {
        TestServer.enableModule("DiscordModule");
        // A new player each run: the link stays in the database.
        String name = "Disc" + System.currentTimeMillis() % 1000000;
        TestServer.perform("join " + name);
        // What the Discord bot does on a link: its row in the database, then a DISCORD_LINKED message over Polar.
        YamlConfiguration db = YamlConfiguration.loadConfiguration(new File("run/plugins/Grizzly/database.yml"));
        // The connection details come from the mysql section of database.yml. try-with-resources
        // closes the statement and the connection once the row is written.
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://" + db.getString("mysql.host") + ":" + db.getInt("mysql.port") + "/"
                + db.getString("mysql.database"), db.getString("mysql.username"), db.getString("mysql.password"));
             PreparedStatement insert = c.prepareStatement("REPLACE INTO discord_users (user_id, discord_id) SELECT id, ? FROM users WHERE username = ?")) {
            // REPLACE with a SELECT from users finds the player's id by name and overwrites any
            // existing row for it. If the player has no users row, nothing is inserted.
            insert.setString(1, "2001");
            insert.setString(2, name);
            insert.executeUpdate();
        }
        // The payload names the player. The tick step gives the server time to handle the message
        // before the output is read.
        List<String> out = TestServer.perform("polar sync polar:discordbot DISCORD_LINKED {\"username\": \"" + name + "\"}", "tick 5");
        assertTrue(out.contains("[" + name + "] (!) Your discord is linked now!"), String.join("\n", out));
    }
}
