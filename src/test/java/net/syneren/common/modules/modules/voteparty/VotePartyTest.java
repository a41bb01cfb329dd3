package net.syneren.common.modules.modules.voteparty;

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
        assertTrue(out.contains("[Voteparty1] Needed votes: 500"), String.join("\n", out));
    }

    @Test
    void aVoteCountsTowardsTheParty() {
        List<String> out = TestServer.perform("join Voteparty2", "console: op Voteparty2", "Voteparty2: /voteparty set 10", "Voteparty2: /voteparty fake",
                "Voteparty2: /voteparty info");
        assertTrue(out.contains("[Voteparty2] Added fake vote for VoteParty!"), String.join("\n", out));
        assertTrue(out.contains("[Voteparty2] Current votes: 11"), String.join("\n", out));
    }
}
