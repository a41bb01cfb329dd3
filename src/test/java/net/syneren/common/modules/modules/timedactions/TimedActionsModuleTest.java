/*
 * Enables the timed actions module once for the class, then has an opped player run /timedactions
 * and checks the printed output: it must show the milestones inventory, with a WATCH item in slot
 * 0 whose lore carries the milestone description.
 */
package net.syneren.common.modules.modules.timedactions;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class TimedActionsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("TimedActionsModule");
    }

    @Test
    void playerOpensTheTimedActionsMenu() {
        List<String> out = TestServer.perform("join Timedact1", "console: op Timedact1", "Timedact1: /timedactions");
        assertTrue(out.contains("[Timedact1] (inventory) OpPrison Milestones"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: WATCH x1") && line.contains("| A milestone is a global goal |")), String.join("\n", out));
    }
}
