/*
 * Checks the scrap balance commands. Setup adds scrapbalance as an alias and sets the player
 * message to a template whose {scrap} placeholder takes the balance, then enables the module. The
 * first test quits and rejoins between give and get, so the balance has to survive the rejoin.
 */
package net.syneren.common.modules.modules.scrap;

import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ScrapModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("ScrapModule", "aliases", Collections.singletonList("scrapbalance"));
        TestServer.write("ScrapModule", "messages", Collections.singletonList("&7Your scrap: &f{scrap}"));
        TestServer.enableModule("ScrapModule");
    }

    @Test
    void adminGivesTakesAndReadsScrapKeptInTheDatabase() {
        // Trace: set gives 20, take 50 gives 0, give 7 gives 7, and the get after the rejoin must
        // still report 7.
        List<String> out = TestServer.perform("join Scrap1", "console: op Scrap1", "Scrap1: /adminscrap amount set Scrap1 20",
                "Scrap1: /adminscrap amount take Scrap1 50", "Scrap1: /adminscrap amount give Scrap1 7", "quit Scrap1", "join Scrap1",
                "Scrap1: /adminscrap amount get Scrap1");
        assertTrue(out.contains("[Scrap1] You set Scrap1's scrap balance to 20"), String.join("\n", out));
        // taking more than the balance leaves 0
        assertTrue(out.contains("[Scrap1] 50 scrap taken from Scrap1 account. New balance: 0"), String.join("\n", out));
        assertTrue(out.contains("[Scrap1] 7 scrap added to Scrap1 account. New balance: 7"), String.join("\n", out));
        assertTrue(out.contains("[Scrap1] Scrap1's scrap balance: 7"), String.join("\n", out));
    }

    @Test
    void badAmountAndUnknownTargetAreRefused() {
        // Three failures in turn: an amount that is not a number, a missing amount (which prints
        // the usage), and a player name never seen before.
        List<String> out = TestServer.perform("join Scrap2", "console: op Scrap2", "Scrap2: /adminscrap amount give Scrap2 lots",
                "Scrap2: /adminscrap amount give Scrap2", "Scrap2: /adminscrap amount give NoSuchScrapUser 5");
        assertTrue(out.contains("[Scrap2] (!) That is not a number."), String.join("\n", out));
        assertTrue(out.contains("[Scrap2] Usage: /adminscrap amount <give,take,set,get> <target> [amount]"), String.join("\n", out));
        assertTrue(out.contains("[Scrap2] (!) That member is not found."), String.join("\n", out));
    }

    @Test
    void aPlayerReadsHisScrapUnderTheConfiguredAlias() {
        List<String> out = TestServer.perform("join Scrap3", "console: op Scrap3", "Scrap3: /adminscrap amount set Scrap3 12", "Scrap3: /scrapbalance");
        // The configured template is shown with the balance in place of {scrap} and without its
        // colour codes.
        assertTrue(out.contains("[Scrap3] Your scrap: 12"), String.join("\n", out));
    }
}
