package net.syneren.common.modules.modules.challenges;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChallengeTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChallengeModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void challengeMenuShowsTodaysChallenge() {
        List<String> out = TestServer.perform("join Chall1", "console: op Chall1", "Chall1: /challenge");
        expect(out, "[Chall1] (inventory) Challenges");
        assertTrue(out.stream().anyMatch(l -> l.contains("PAPER x1 \"Challenge: Killer\"")), String.join("\n", out));
    }

    @Test
    void adminResetRerollsChallenges() {
        List<String> out = TestServer.perform("join Chall2", "console: op Chall2", "Chall2: /adminchallenge reset");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Chall2]") && l.contains("Successfully reset")), String.join("\n", out));
    }

    @Test
    void clickActivatesAChallenge() {
        // A new player each run: activated challenges are kept in the database.
        String name = "Chall" + System.currentTimeMillis() % 1000000;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /challenge", "click " + name + " 10", name + ": /challenge");
        expect(out, "[" + name + "] (!) Successfully activated challenge Killer");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Challenge: Killer\"") && l.contains("Not completed.")), String.join("\n", out));
    }
}
