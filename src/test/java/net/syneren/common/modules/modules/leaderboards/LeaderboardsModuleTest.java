package net.syneren.common.modules.modules.leaderboards;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class LeaderboardsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("LeaderboardsModule");
    }

    @Test
    void adminListsLeaderboardKinds() {
        List<String> out = TestServer.perform("join Leader1", "console: op Leader1", "Leader1: /adminleaderboards listall");
        assertTrue(out.contains("[Leader1] larry-leaderboards"), String.join("\n", out));
        assertTrue(out.contains("[Leader1] pool-leaderboards"), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
