package net.syneren.common.modules.modules.competitions;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CompetitionTest {

    @BeforeAll
    static void enable() {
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
}
