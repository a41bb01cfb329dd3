/*
 * Checks the competition module's menu, its counting of placed blocks, and its reset. Setup writes
 * the module's data file before enabling the module, because the file is read on enable. The file
 * makes blocks placed the current competition, with the next reset one day away. The second test
 * places blocks, waits for the progress to show in the menu, then resets and checks that progress
 * is zero and that another stat was chosen.
 */
package net.syneren.common.modules.modules.competitions;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CompetitionTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        // Today's competition as the module keeps it: blocks placed, with the next reset a day away (read on enable).
        File data = new File("run/plugins/Grizzly/data/competitiondata");
        data.getParentFile().mkdirs();
        // nextReset is in epoch seconds: the current milliseconds divided by 1000, plus 86400 for
        // one day. For example, 1,700,000,000 seconds gives 1,700,086,400.
        Files.write(data.toPath(), ("{\"currentCompetition\":\"blocks.placed.total\",\"nextReset\":" + (System.currentTimeMillis() / 1000 + 86400) + "}")
                .getBytes(StandardCharsets.UTF_8));
        TestServer.enableModule("CompetitionModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void competitionMenuShowsTodaysStat() {
        List<String> out = TestServer.perform("join Comp1", "console: op Comp1", "Comp1: /competition");
        expect(out, "[Comp1] (inventory) Competitions");
        assertTrue(out.stream().anyMatch(l -> l.contains("Today's competition:")), String.join("\n", out));
    }

    @Test
    void placedBlocksCountAndResetStartsAnotherStat() throws InterruptedException {
        TestServer.perform("join Comp2", "console: op Comp2", "place Comp2 6600 64 6600 STONE", "place Comp2 6601 64 6600 STONE");
        // placed blocks count (another module may refuse one of the two); the stat reaches the competition on the stats thread
        Predicate<List<String>> counted = out -> out.stream().anyMatch(l -> l.contains("\"Comp2\"") && l.matches(".*Progress [12] .*"));
        // performUntil is handed the predicate so that the output can be waited on. The assertion
        // after it still fails if the count never showed up.
        List<String> out = TestServer.performUntil(counted, "Comp2: /competition");
        assertTrue(counted.test(out), String.join("\n", out));
        // The first menu is closed before the reset, and the menu is opened again so that the
        // values after the reset can be read.
        out = TestServer.perform("close Comp2", "Comp2: /admincompetition reset", "Comp2: /competition");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Comp2\"") && l.contains("Progress 0")), String.join("\n", out));
        // A new stat shows as today's line no longer naming Blocks Placed.
        assertTrue(out.stream().anyMatch(l -> l.contains("Today's competition:") && !l.contains("Blocks Placed")), String.join("\n", out));
    }
}
