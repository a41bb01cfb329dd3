/*
 * Checks the profile menu for a player's own stats, for an offline player and for an unknown name.
 */
package net.syneren.common.modules.modules.profile;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ProfileTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ProfileModule");
    }

    @Test
    void profileShowsThePlayersStats() {
        List<String> out = TestServer.perform("join Profile1", "console: op Profile1", "Profile1: /profile");
        assertTrue(out.contains("[Profile1] (inventory) Profile (Profile1)"), String.join("\n", out));
        // a new player's balance shows as $0 in slot 10
        assertTrue(out.contains("  10: EMERALD x1 \"Balance: $0\""), String.join("\n", out));
    }

    @Test
    void offlinePlayersAreLoadedAndUnknownOnesRefused() {
        // Profile3 joins and quits first so it exists offline; tick 20 after each lookup lets its
        // reply arrive before the next step, and the menu is closed between lookups
        List<String> out = TestServer.perform("join Profile3", "quit Profile3", "join Profile2", "console: op Profile2", "Profile2: /profile Profile3", "tick 20", "close Profile2",
                "Profile2: /profile Nobody12345", "tick 20");
        assertTrue(out.contains("[Profile2] (inventory) Profile (Profile3)"), String.join("\n", out));
        assertTrue(out.contains("[Profile2] (!) The user Nobody12345 does not exist."), String.join("\n", out));
    }
}
