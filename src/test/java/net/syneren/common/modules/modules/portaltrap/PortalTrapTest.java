/*
 * Checks the portal trap module with a single portal block placed directly and a player standing
 * in it.
 */
package net.syneren.common.modules.modules.portaltrap;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PortalTrapTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("PortalTrapModule");
    }

    @Test
    void standingInAPortalDisablesIt() {
        List<String> out = TestServer.perform("join Ptrap1", "console: op Ptrap1", "place Ptrap1 3 65 3 PORTAL", "move Ptrap1 3 65 3", "tick 400");
        // 400 ticks, 20 seconds, leave time for both the warning and the disable
        assertTrue(out.contains("[Ptrap1] The portal will be disabled in 5 seconds. Move out to cancel. (Trap detection)"), String.join("\n", out));
        assertTrue(out.contains("[Ptrap1] Portal has been disabled, it will enabled again in 15 seconds."), String.join("\n", out));
    }

    @Test
    void steppingOutResetsTheCountdown() {
        // 200 ticks in, 100 out, then 100 in again make 300 ticks inside in all, yet no warning
        // appears, because stepping out starts the count over
        List<String> out = TestServer.perform("join Ptrap2", "console: op Ptrap2", "place Ptrap2 6 65 6 PORTAL", "move Ptrap2 6 65 6", "tick 200",
                "move Ptrap2 9 65 9", "tick 100", "move Ptrap2 6 65 6", "tick 100");
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[Ptrap2] The portal will be disabled")), String.join("\n", out));
    }
}
