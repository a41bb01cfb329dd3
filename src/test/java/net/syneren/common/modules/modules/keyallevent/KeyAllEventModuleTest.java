/*
 * Runs one whole key-all event. It hooks a collector for outgoing Discord messages into the module
 * manager and links one player's account in the database. It then moves the next key-all to just
 * ahead of now and checks the countdown broadcasts, the Discord notice and the key hand-out. The
 * plug-in's classes are loaded by its own class loader, so the module manager, the module and the
 * message type are all reached through reflection. The database connection details are read from
 * the running server's database.yml.
 */
package net.syneren.common.modules.modules.keyallevent;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class KeyAllEventModuleTest {

    @Test
    void countdownIsAnnouncedThenKeysAreHandedOut() throws Exception {
        TestServer.enableModule("KeyAllEventModule");

        // Stands in for the messaging plug-in that forwards Discord messages (set in the plug-in's own class loader).
        ClassLoader loader = Bukkit.getPluginManager().getPlugin("Grizzly").getClass().getClassLoader();
        Class<?> messageType = loader.loadClass("net.syneren.common.modules.functional.DiscordMessage");
        Object moduleManager = loader.loadClass("net.syneren.common.Core").getMethod("getModuleManager").invoke(null);
        List<String> discord = new ArrayList<>();
        // Each captured message is recorded as its channel followed by its words joined by spaces.
        // A reflection failure is rethrown unchecked because a Consumer cannot throw checked
        // exceptions.
        Consumer<Object> consumer = message -> {
            try {
                discord.add(messageType.getMethod("getChannel").invoke(message) + " " + String.join(" ", (String[]) messageType.getMethod("getMessage").invoke(message)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
        moduleManager.getClass().getMethod("setDiscordMessageConsumer", Consumer.class).invoke(moduleManager, consumer);
        // A linked player (the bot's link row, then its notice over Polar) gets the free key.
        String linked = "Keyall" + System.currentTimeMillis() % 100000;
        TestServer.perform("join " + linked);
        YamlConfiguration db = YamlConfiguration.loadConfiguration(new File("run/plugins/Grizzly/database.yml"));
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://" + db.getString("mysql.host") + ":" + db.getInt("mysql.port") + "/"
                + db.getString("mysql.database"), db.getString("mysql.username"), db.getString("mysql.password"));
             PreparedStatement insert = c.prepareStatement("REPLACE INTO discord_users (user_id, discord_id) SELECT id, ? FROM users WHERE username = ?")) {
            insert.setString(1, "3001");
            insert.setString(2, linked);
            insert.executeUpdate();
        }
        TestServer.perform("polar sync polar:discordbot DISCORD_LINKED {\"username\": \"" + linked + "\"}");
        // The next key all is due in 1.5 seconds.
        Object module = moduleManager.getClass().getMethod("get", Class.class).invoke(moduleManager, loader.loadClass("net.syneren.common.modules.modules.keyallevent.KeyAllEventModule"));
        // The setter takes a primitive long, so long.class is needed to look it up by reflection.
        module.getClass().getMethod("setNextKeyAll", long.class).invoke(module, System.currentTimeMillis() + 1500);

        List<String> out = new ArrayList<>(TestServer.perform("join Keyall1", "tick 25"));
        // Both the one-minute and the five-minute warnings are expected from the same 25 ticks,
        // because the key-all is then under a minute away.
        assertTrue(out.contains("[Keyall1] EMBERHOLD KEYALL : Key all within 1 minutes!"), String.join("\n", out));
        assertTrue(out.contains("[Keyall1] EMBERHOLD KEYALL : Key all within 5 minutes!"), String.join("\n", out));
        // The Discord notice is matched by the channel at the start of the recorded line and by
        // its wording.
        assertTrue(discord.stream().anyMatch(line -> line.startsWith("925788088775614484 ") && line.contains("five minutes")), discord.toString());

        // The key all itself comes once the time is reached (the first ticks may already have taken that long).
        Thread.sleep(1600);
        out.addAll(TestServer.perform("tick 25"));
        assertTrue(out.contains("[Keyall1] EMBERHOLD KEYALL : Everyone online received a free key! Make sure you have your discord linked!"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Keyall1] EMBERHOLD KEYALL : You did not have your account linked")), String.join("\n", out));
        assertTrue(out.contains("[" + linked + "] You received 1 Keycrate1 voucher(s)."), String.join("\n", out));
    }
}
