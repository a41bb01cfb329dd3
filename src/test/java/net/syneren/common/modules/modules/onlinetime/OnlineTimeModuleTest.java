/*
 * Tests playtime tracking: the /onlinetime reply, the admin info lines, playtime kept across a
 * quit and rejoin, the played stat saved to the database, and a data file that cannot be parsed
 * being left unchanged. The timing tests sleep in real time rather than running ticks, so their
 * checks accept any count of 2 to 9 seconds.
 */
package net.syneren.common.modules.modules.onlinetime;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OnlineTimeModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("OnlineTimeModule");
    }

    @Test
    void playerSeesOwnPlaytime() {
        List<String> out = TestServer.perform("join Onlinetime1", "console: op Onlinetime1", "Onlinetime1: /onlinetime");
        assertTrue(has(out, "[Onlinetime1] (!) Your playtime: "), String.join("\n", out));
    }

    @Test
    void adminSeesTheGameMode() {
        List<String> out = TestServer.perform("join Onlinetime2", "console: op Onlinetime2", "Onlinetime2: /adminonlinetime info");
        assertTrue(out.contains("[Onlinetime2] Gamemode: grizzly"), String.join("\n", out));
        assertTrue(has(out, "[Onlinetime2] Season start: "), String.join("\n", out));
    }

    @Test
    void playtimeIsKeptAcrossAQuit() throws Exception {
        TestServer.perform("join Onlinetime3", "console: op Onlinetime3");
        // 2100 ms makes sure at least 2 whole seconds have passed. The single-digit range 2 to 9
        // leaves room for a slow run.
        Thread.sleep(2100);
        List<String> out = TestServer.perform("quit Onlinetime3", "join Onlinetime3", "Onlinetime3: /onlinetime");
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Onlinetime3\\] \\(!\\) Your playtime: [2-9] seconds")), String.join("\n", out));
    }

    @Test
    void playedStatIsTheTimePlayed() throws Exception {
        // The name ends in the current milliseconds mod 100000, for example Onlinetime42137, so it
        // differs from rows saved by earlier runs.
        String name = "Onlinetime" + System.currentTimeMillis() % 100000;
        TestServer.perform("join " + name);
        Thread.sleep(2100);
        // The stats are read after the final quit. The query finds the member's stats JSON by real
        // name, and the regex needs onlinetime.played to be one digit from 2 to 9 followed by a
        // comma or closing brace, so 20 or more does not match.
        TestServer.perform("quit " + name, "join " + name, "quit " + name);
        String stats = TestServer.sql("SELECT stats FROM grizzly_members JOIN users ON users.id = user_id WHERE realname = ?", name);
        assertTrue(stats != null && stats.matches(".*\"onlinetime\\.played\":[2-9][,}].*"), String.valueOf(stats));
    }

    @Test
    void storedTimesAreKeptWhenTheFileCannotBeRead() throws Exception {
        Path file = Path.of("run/plugins/Grizzly/data/onlinetime");
        // The module is disabled before the file is read and replaced. The finally block writes
        // the original bytes back and reloads the module, so later tests see the old data.
        TestServer.disableModule("OnlineTimeModule");
        byte[] before = Files.readAllBytes(file);
        try {
            // The written JSON lacks its closing brace and cannot be parsed. After a join and a
            // quit the file must still hold exactly these bytes.
            Files.writeString(file, "{\"Onlinetime5\": 100");
            TestServer.enableModule("OnlineTimeModule");
            TestServer.perform("join Onlinetime5", "quit Onlinetime5");
            assertEquals("{\"Onlinetime5\": 100", Files.readString(file));
        } finally {
            Files.write(file, before);
            TestServer.perform("console: craftimodules reload OnlineTimeModule");
        }
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
