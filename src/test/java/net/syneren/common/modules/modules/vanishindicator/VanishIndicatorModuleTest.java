/*
 * Enables staff mode together with the vanish indicator module, then checks that a player who runs
 * /staffmode sees the action bar reminder that he is vanished within 40 ticks.
 */
package net.syneren.common.modules.modules.vanishindicator;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class VanishIndicatorModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("Staffmode");
        TestServer.enableModule("VanishIndicatorModule");
    }

    @Test
    void aVanishedPlayerIsReminded() {
        List<String> out = TestServer.perform("join Vanishind1", "console: op Vanishind1", "Vanishind1: /staffmode", "tick 40");
        assertTrue(out.contains("[Vanishind1] (action bar) ❖ You are currently vanished."), String.join("\n", out));
    }
}
