/*
 * Checks the challenge module through the shared test server: the menu, an admin reroll,
 * activating a challenge by clicking it, and walking it to completion and claiming the reward.
 * Each test sends scripted commands with TestServer.perform and searches the returned output
 * lines. The last test lowers the walk goal in the module's YAML file and reloads the module. It
 * then writes the old goal back and reloads again before its asserts, so a failed check does not
 * leave the lowered value behind.
 */
package net.syneren.common.modules.modules.challenges;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChallengeTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChallengeModule");
        // Today's challenges are drawn by the module's timer, which first runs 20 ticks after the start.
        TestServer.perform("tick 25");
    }

    /**
     * Passes only when one output line equals the expected text in full; the failure message lists
     * every captured line, so a failure shows what the server printed.
     */
    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void challengeMenuShowsTodaysChallenge() {
        List<String> out = TestServer.perform("join Chall1", "console: op Chall1", "Chall1: /challenge");
        expect(out, "[Chall1] (inventory) Challenges");
        assertTrue(out.stream().anyMatch(l -> l.contains("PAPER x1 \"Challenge: Killer\"")), String.join("\n", out));
    }

    @Test
    void adminResetRerollsChallenges() {
        List<String> out = TestServer.perform("join Chall2", "console: op Chall2", "Chall2: /adminchallenge reset");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Chall2]") && l.contains("Successfully reset")), String.join("\n", out));
    }

    @Test
    void clickActivatesAChallenge() {
        // A new player each run: activated challenges are kept in the database.
        String name = "Chall" + System.currentTimeMillis() % 1000000;
        // Clicking slot 10 activates Killer, as the next asserts show; the menu is closed before
        // /challenge is sent again, so the second menu is built after the activation.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /challenge", "click " + name + " 10", "close " + name, name + ": /challenge");
        expect(out, "[" + name + "] (!) Successfully activated challenge Killer");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Challenge: Killer\"") && l.contains("Not completed.")), String.join("\n", out));
    }

    @Test
    void walkingCompletesTheChallengeAndClaimingPays() throws Exception {
        // Two blocks' walk instead of 25000, as an admin would set it; the missions plug-in counts the steps.
        File file = new File("run/plugins/Grizzly/modules/challengemodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // With a goal of 2.0, the three one-block moves below are enough to complete the walk
        // requirement.
        config.set("challenges.killer.requirements.1.value", 2.0);
        config.save(file);
        // The reload makes the module read the edited file; without it the goal of 25000 would
        // still apply and the challenge would stay open.
        TestServer.perform("console: craftimodules reload ChallengeModule");
        String name = "Chall" + System.currentTimeMillis() % 1000000;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /challenge", "click " + name + " 10", "close " + name,
                "move " + name + " 101 64 100", "move " + name + " 102 64 100", "move " + name + " 103 64 100", name + ": /challenge", "click " + name + " 10");
        // The shipped value is put back before the asserts, so the file holds 25000 again even
        // when an assertion below fails.
        config.set("challenges.killer.requirements.1.value", 25000.0);
        config.save(file);
        TestServer.perform("console: craftimodules reload ChallengeModule");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Challenge: Killer\"") && l.contains("Completed.")), String.join("\n", out));
        // This message comes from the second click on slot 10, made on the completed challenge,
        // which claims its reward.
        expect(out, "[" + name + "] Gefeliciteerd he!");
    }
}
