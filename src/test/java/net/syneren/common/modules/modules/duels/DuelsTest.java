package net.syneren.common.modules.modules.duels;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DuelsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("DuelsModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void inviteNeedsAnArena() {
        List<String> out = TestServer.perform("join Duel1", "join Duel2", "console: op Duel1", "Duel1: /duel invite Duel2");
        expect(out, "[Duel1] (!) There are no arenas currently available.");
    }

    @Test
    void maintenanceToggles() {
        List<String> out = TestServer.perform("join Duel3", "console: op Duel3", "Duel3: /duel maintenance", "Duel3: /duel maintenance");
        expect(out, "[Duel3] (!) Maintenance mode has been enabled.");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Duel3] (!) Maintenance mode has been disabled")), String.join("\n", out));
    }

    @Test
    void inviteNeedsAnotherKnownPlayer() {
        List<String> out = TestServer.perform("join Duel4", "console: op Duel4", "Duel4: /duel invite Duel4", "Duel4: /duel invite Nobody4");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Duel4]") && l.endsWith("You cannot duel yourself.")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Duel4]") && l.endsWith("Player Nobody4 doesn't exist.")), String.join("\n", out));
    }
}
