/*
 * Drives the shared test server through one scripted session in which a fresh player opens the
 * challenge menu, activates the challenge in slot 10, moves three times one block apart and
 * reopens the menu, then passes if the Killer challenge line shows a walk count of 3.
 */
package net.syneren.common.modules.modules.challenges;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChallengeJobProgressTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChallengeModule");
    }

    @Test
    void walkingAdvancesAnActivatedChallenge() {
        // A new player each run: challenge progress is kept in the database.
        String name = "ChallJ" + System.currentTimeMillis() % 1000000;
        // The assert matches only "(3/", so the walk count must be exactly three after these
        // moves; the goal after the slash is not checked.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /challenge", "click " + name + " 10", "close " + name,
                "move " + name + " 2000 65 2000", "move " + name + " 2001 65 2000", "move " + name + " 2002 65 2000", name + ": /challenge");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Challenge: Killer\"") && l.contains("Walk blocks (3/")), String.join("\n", out));
    }
}
