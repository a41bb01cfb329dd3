/*
 * Drives the vote party commands: setting and reading the count, adding fake votes, and reaching
 * the needed 500 votes. The last two tests write the commands run when the party is reached, then
 * go from 499 to 500 with one fake vote. One checks that the count starts over at 0 and that an
 * economy command ran. The other checks that crate keys are handed out, and it puts the polar
 * setting back off afterwards.
 */
package net.syneren.common.modules.modules.voteparty;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class VotePartyTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("VoteParty");
    }

    @Test
    void adminSetsAndReadsTheVoteCount() {
        List<String> out = TestServer.perform("join Voteparty1", "console: op Voteparty1", "Voteparty1: /voteparty set 5", "Voteparty1: /voteparty info");
        assertTrue(out.contains("[Voteparty1] Current votes: 5"), String.join("\n", out));
        // The party tests below reach this needed count by setting 499 votes and adding one fake
        // vote.
        assertTrue(out.contains("[Voteparty1] Needed votes: 500"), String.join("\n", out));
    }

    @Test
    void aVoteCountsTowardsTheParty() {
        List<String> out = TestServer.perform("join Voteparty2", "console: op Voteparty2", "Voteparty2: /voteparty set 10", "Voteparty2: /voteparty fake",
                "Voteparty2: /voteparty info");
        assertTrue(out.contains("[Voteparty2] Added fake vote for VoteParty!"), String.join("\n", out));
        assertTrue(out.contains("[Voteparty2] Current votes: 11"), String.join("\n", out));
    }

    @Test
    void reachingTheNeededVotesRunsThePartyAndStartsAgain() throws Exception {
        TestServer.write("VoteParty", "voteparty.cmds-when-reached", Collections.singletonList("eco give Voteparty3 250"));
        // The reload picks up the newly written command, and one tick passes for the party to run;
        // taking 0 afterwards makes the server print the balance, which must show the $250.
        List<String> out = TestServer.perform("join Voteparty3", "console: op Voteparty3", "Voteparty3: /voteparty reload", "Voteparty3: /voteparty set 499",
                "Voteparty3: /voteparty fake", "tick", "Voteparty3: /voteparty info", "console: eco take Voteparty3 0");
        assertTrue(out.contains("[Voteparty3] Current votes: 0"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] Voteparty3 now has $250")), String.join("\n", out));
    }

    @Test
    void thePartyHandsOutCrateKeys() throws Exception {
        TestServer.write("VoteParty", "voteparty.cmds-when-reached", Arrays.asList("crates giveall vote 1", "[CrateKey] vote 2 virtual"));
        // The plain crates command and the [CrateKey] virtual key line are checked with polar on
        // and verification off.
        TestServer.write("VoteParty", "polar.using-polar", true);
        TestServer.write("VoteParty", "polar.using-verification", false);
        try {
            List<String> out = TestServer.perform("join Voteparty4", "console: op Voteparty4", "console: craftimodules reload VoteParty",
                    "Voteparty4: /voteparty set 499", "Voteparty4: /voteparty fake", "tick");
            assertTrue(out.contains("[Voteparty4] You received 1 vote key(s)."), String.join("\n", out));
            assertTrue(out.stream().anyMatch(l -> l.startsWith("[Voteparty4] You received 2 vote virtual key(s); you have ")), String.join("\n", out));
        } finally {
            // Switched back inside finally, so that a failed assertion still leaves polar off for
            // the tests that follow.
            TestServer.set("VoteParty", "polar.using-polar", false);
        }
    }
}
