/*
 * Configures a test timed stat that tracks total broken blocks over a one-day interval, then
 * enables the module. Two checks follow. In the first, a player's own break must show up in the
 * admin info and typeinfo output. In the second, a forced top post for the current interval must
 * list a player who broke a block and then left. Both tests wait on performUntil, because the
 * count cannot be read at once.
 */
package net.syneren.common.modules.modules.timedstats;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class TimedStatsModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("TimedStatsModule", "timedstats.test.stat", "blocks.broken.total");
        // 86400 seconds is one day, which the typeinfo check expects to read back as "interval: 1
        // day".
        TestServer.write("TimedStatsModule", "timedstats.test.interval", 86400);
        TestServer.enableModule("TimedStatsModule");
    }

    @Test
    void brokenBlocksCountInTheTimedStat() throws InterruptedException {
        TestServer.perform("join Timedstat1", "console: op Timedstat1", "place Timedstat1 53 5 -47 STONE", "break Timedstat1 53 5 -47");
        // the broken block reaches the timed stat on the stats thread
        List<String> out = TestServer.performUntil(o -> o.stream().anyMatch(line -> line.matches("\\[Timedstat1\\]  - test_\\d+: [1-9]\\d*")),
                "Timedstat1: /admintimedstats info", "Timedstat1: /admintimedstats typeinfo");
        assertTrue(out.contains("[Timedstat1] Member: Timedstat1"), String.join("\n", out));
        // The regex accepts any interval number after test_ and a count of one or more with no
        // leading zero, so a count of zero fails the test.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Timedstat1\\]  - test_\\d+: [1-9]\\d*")), String.join("\n", out));
        assertTrue(out.contains("[Timedstat1] stat: BLOCKS_BROKEN"), String.join("\n", out));
        assertTrue(out.contains("[Timedstat1] interval: 1 day"), String.join("\n", out));
    }

    @Test
    void adminSendsTheTopOfTheCurrentInterval() throws InterruptedException {
        // Timedstat2 breaks a block and quits before Timedstat3 joins, so the top listing has to
        // include a player who is no longer online.
        TestServer.perform("join Timedstat2", "place Timedstat2 54 5 -47 STONE", "break Timedstat2 54 5 -47", "quit Timedstat2", "tick 20",
                "join Timedstat3", "console: op Timedstat3");
        // Waits, through performUntil, for a debug line that gives Timedstat2 a nonzero count.
        List<String> out = TestServer.performUntil(o -> o.stream().anyMatch(l -> l.matches("\\[server\\] .*DEBUG » User: Timedstat2: [1-9]\\d*")),
                "Timedstat3: /admintimedstats forcediscord test", "tick 20");
        // The interval number is matched only by its shape, one to four digits, and not by its
        // value.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[server\\] .*DEBUG » Test Timed Stat Top \\(intervalNumber \\d{1,4}\\)")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[server\\] .*DEBUG » User: Timedstat2: [1-9]\\d*")), String.join("\n", out));
    }
}
