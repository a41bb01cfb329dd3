package net.syneren.common.modules.modules.candidates;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CandidatesTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CandidatesModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void electionAndMayorMenusOpen() {
        List<String> out = TestServer.perform("join Cand1", "Cand1: /election", "Cand1: /mayor");
        expect(out, "[Cand1] (inventory) Candidates");
        assertTrue(out.stream().anyMatch(l -> l.contains("SKULL_ITEM x1 \"Dummy\"")), String.join("\n", out));
        expect(out, "[Cand1] (inventory) Current Mayor");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Nobody yet\"")), String.join("\n", out));
    }

    @Test
    void adminTogglesForceEnd() {
        List<String> out = TestServer.perform("join Cand2", "console: op Cand2", "Cand2: /candidatesadmin forceend", "Cand2: /candidatesadmin forceend");
        expect(out, "[Cand2] Force end: enabled");
        expect(out, "[Cand2] Force end: disabled");
    }
}
