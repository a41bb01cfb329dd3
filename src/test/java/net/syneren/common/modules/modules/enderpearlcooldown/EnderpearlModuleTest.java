/*
 * Checks the ender pearl cooldown. A second throw right after the first is refused with a message.
 * The refusal still applies after the player quits and rejoins. The remaining time appears in the
 * action bar within five ticks.
 */
package net.syneren.common.modules.modules.enderpearlcooldown;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnderpearlModuleTest {

    @Test
    void secondPearlWithinTheCooldownIsRefused() {
        TestServer.enableModule("EnderpearlModule");
        // The first interact throws a pearl and must not be refused. Four pearls are held, so the
        // later interact still has one to use.
        List<String> out = TestServer.perform("join Pearl1", "hold Pearl1 ENDER_PEARL 4", "interact Pearl1");
        assertFalse(out.stream().anyMatch(line -> line.contains("You cannot use this")), String.join("\n", out));
        out = TestServer.perform("interact Pearl1");
        // The match stops at the leading digit 1, so the rest of the remaining time may vary.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Pearl1] EnderPearl » You cannot use this for another 1")), String.join("\n", out));
    }

    @Test
    void cooldownIsKeptAcrossARejoin() {
        TestServer.enableModule("EnderpearlModule");
        // The quit belongs to the first script, and the next join starts a new session under the
        // same name.
        TestServer.perform("join Pearl2", "hold Pearl2 ENDER_PEARL 4", "interact Pearl2", "quit Pearl2");
        List<String> out = TestServer.perform("join Pearl2", "hold Pearl2 ENDER_PEARL 4", "interact Pearl2");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Pearl2] EnderPearl » You cannot use this for another 1")), String.join("\n", out));
    }

    @Test
    void cooldownCountsDownInTheActionBar() {
        TestServer.enableModule("EnderpearlModule");
        List<String> out = TestServer.perform("join Pearl3", "hold Pearl3 ENDER_PEARL 4", "interact Pearl3", "tick 5");
        // Five ticks are enough for the countdown to show up in the action bar.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Pearl3] (action bar) EnderPearl » 1")), String.join("\n", out));
    }
}
