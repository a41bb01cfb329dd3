/*
 * Tests the crates module's admin info, re-roll tokens, crate opening and the vote re-roll bonus.
 * Totals are kept in the database between runs, so each test reads a count before acting and
 * compares against it rather than against fixed values, using the number helper. The vote test
 * edits the module's YAML, reloads, runs its script, and then restores the setting and reloads
 * again.
 */
package net.syneren.common.modules.modules.crates;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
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
        List<String> out = TestServer.perform("join Crate1", "console: op Crate1", "Crate1: /admincrates info Crate1", "close Crate1",
                "Crate1: /admincrates givereroll Crate1 2", "Crate1: /admincrates info Crate1");
        // The info command runs twice in one script, so occurrence 0 of the label is the count
        // before the gift and occurrence 1 is the count after. For example, 5 before means the
        // gift message must read 7.
        int before = number(out, "Global re-roll tokens active: ", 0);
        expect(out, "[Crate1] (!) You gave Crate1 2 re-roll tokens. Now available: " + (before + 2));
        assertTrue(number(out, "Global re-roll tokens active: ", 1) == before + 2, String.join("\n", out));
    }

    @Test
    void openedCrateIsRecorded() {
        List<String> out = TestServer.perform("join Crate2", "console: op Crate2", "Crate2: /admincrates info Crate2");
        int before = number(out, "Crates openend: ", 0);
        // After the crate is opened, the second info menu is shown, and a click on slot 0 opens
        // that crate's rewards.
        out = TestServer.perform("close Crate2", "console: crate give Crate2 vote", "interact Crate2", "close Crate2", "Crate2: /admincrates info Crate2", "click Crate2 0");
        expect(out, "[Crate2] You won diamond from the vote crate!");
        // Occurrence 0 here is the only info line in the second script's output, which is the
        // count taken after the crate was opened.
        assertTrue(number(out, "Crates openend: ", 0) == before + 1, String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.contains("CHEST x1 \"voteCrate\" | Total opened: ")), String.join("\n", out));
        // A click on the crate shows what it gave.
        expect(out, "[Crate2] (inventory) vote Rewards: Crate2");
        assertTrue(out.stream().anyMatch(l -> l.contains("x1 \"diamond\" | Times earned: ")), String.join("\n", out));
    }

    @Test
    void rerollTokenIsSpentOnTheNextCrate() {
        List<String> out = TestServer.perform("join Crate3", "console: op Crate3", "Crate3: /admincrates info Crate3", "close Crate3", "Crate3: /admincrates givereroll Crate3 1",
                "console: crate give Crate3 vote", "interact Crate3", "close Crate3", "Crate3: /admincrates info Crate3");
        expect(out, "[Crate3] Your vote crate reward was re-rolled.");
        // The token given is spent on the crate, so the count after opening equals the count taken
        // before the gift.
        assertTrue(number(out, "Global re-roll tokens active: ", 1) == number(out, "Global re-roll tokens active: ", 0), String.join("\n", out));
    }

    @Test
    void voteRaisesTheRerollChance() throws Exception {
        // A vote is worth a full re-roll chance here, as an admin would set it.
        File file = new File("run/plugins/Grizzly/modules/cratesmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("settings.vote-reroll", 100.0);
        config.save(file);
        TestServer.perform("console: craftimodules reload CratesModule");
        // The votifier step records a vote for the player before the crate is given and opened.
        List<String> out = TestServer.perform("join Crate4", "console: votifier site Crate4", "console: crate give Crate4 vote", "interact Crate4");
        // The setting is restored and reloaded before the assertion, so a failure does not leave
        // the raised chance in place for other tests.
        config.set("settings.vote-reroll", 0.0);
        config.save(file);
        TestServer.perform("console: craftimodules reload CratesModule");
        expect(out, "[Crate4] Your vote crate reward was re-rolled.");
    }

    /** The number after the label in the index-th line that holds it (totals are kept in the database between runs). */
    private static int number(List<String> out, String label, int index) {
        // orElseThrow fails the test when fewer than index + 1 lines contain the label.
        String line = out.stream().filter(l -> l.contains(label)).skip(index).findFirst().orElseThrow();
        String rest = line.substring(line.indexOf(label) + label.length());
        // Splitting once at the first non-digit keeps only the leading digits. For example, a rest
        // of "12 left" gives 12.
        return Integer.parseInt(rest.split("[^0-9]", 2)[0]);
    }
}
