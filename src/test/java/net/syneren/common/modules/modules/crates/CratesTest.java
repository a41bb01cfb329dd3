package net.syneren.common.modules.modules.crates;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CratesTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CratesModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminGivesRerollTokens() {
        List<String> out = TestServer.perform("join Crate1", "console: op Crate1", "Crate1: /admincrates info Crate1",
                "Crate1: /admincrates givereroll Crate1 2", "Crate1: /admincrates info Crate1");
        int before = number(out, "Global re-roll tokens active: ", 0);
        expect(out, "[Crate1] (!) You gave Crate1 2 re-roll tokens. Now available: " + (before + 2));
        assertTrue(number(out, "Global re-roll tokens active: ", 1) == before + 2, String.join("\n", out));
    }

    @Test
    void openedCrateIsRecorded() {
        List<String> out = TestServer.perform("join Crate2", "console: op Crate2", "Crate2: /admincrates info Crate2");
        int before = number(out, "Crates openend: ", 0);
        out = TestServer.perform("console: crate give Crate2 vote", "interact Crate2", "Crate2: /admincrates info Crate2");
        expect(out, "[Crate2] You won diamond from the vote crate!");
        assertTrue(number(out, "Crates openend: ", 0) == before + 1, String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.contains("CHEST x1 \"voteCrate\" | Total opened: ")), String.join("\n", out));
    }

    /** The number after the label in the index-th line that holds it (totals are kept in the database between runs). */
    private static int number(List<String> out, String label, int index) {
        String line = out.stream().filter(l -> l.contains(label)).skip(index).findFirst().orElseThrow();
        String rest = line.substring(line.indexOf(label) + label.length());
        return Integer.parseInt(rest.split("[^0-9]", 2)[0]);
    }
}
