/*
 * Exercises the credits side of the mcMMO module through commands and item use: viewing a balance,
 * giving, paying, redeeming credits into skill levels, withdrawing a banknote and cashing it in,
 * and using skill gems. Most tests first fix the balance with /setcredits, so the amounts they
 * expect do not depend on earlier tests on the shared server. Item tests rely on the new item
 * being the one that interact uses.
 */
package net.syneren.common.modules.modules.mcmmo;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class McmmoModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("McmmoModule");
    }

    @Test
    void playerSeesCredits() {
        List<String> out = TestServer.perform("join Mcmmo1", "console: op Mcmmo1", "Mcmmo1: /credits");
        // A fresh player is expected to start at 0 without any /setcredits.
        assertTrue(out.contains("[Mcmmo1] (!) You have 0 credits"), String.join("\n", out));
    }

    @Test
    void adminAddsCredits() {
        // The balance is set to 0 and then 50 is added, so /credits must report exactly 50.
        List<String> out = TestServer.perform("join Mcmmo2", "console: op Mcmmo2", "Mcmmo2: /setcredits Mcmmo2 0", "Mcmmo2: /addcredits Mcmmo2 50", "Mcmmo2: /credits");
        assertTrue(out.contains("[Mcmmo2] You have given Mcmmo2, 50 MCMMO credits."), String.join("\n", out));
        assertTrue(out.contains("[Mcmmo2] (!) You have 50 credits"), String.join("\n", out));
    }

    @Test
    void cannotPayMoreThanTheBalance() {
        // A balance of 0 cannot cover a payment of 999, so the payment is refused.
        List<String> out = TestServer.perform("join Mcmmo3", "join Mcmmo4", "console: op Mcmmo3", "Mcmmo3: /setcredits Mcmmo3 0",
                "Mcmmo3: /credits pay Mcmmo4 999");
        assertTrue(out.contains("[Mcmmo3] (!) You do not have enough credits."), String.join("\n", out));
    }

    @Test
    void creditsAreRedeemedIntoSkillLevels() {
        // Starting from 100, redeeming 5 Mining levels leaves 95, which is one credit per level in
        // this case.
        List<String> out = TestServer.perform("join Mcmmo5", "console: op Mcmmo5", "Mcmmo5: /setcredits Mcmmo5 100", "Mcmmo5: /redeem mining 5", "Mcmmo5: /credits");
        assertTrue(out.contains("[Mcmmo5] You successfully added 5 levels to Mining"), String.join("\n", out));
        assertTrue(out.contains("[Mcmmo5] (!) You have 95 credits"), String.join("\n", out));
    }

    @Test
    void banknoteIsWithdrawnAndCashedIn() {
        // Withdrawing a note of 10 from 100 prints "- 10", and a paper item carrying the value in
        // its lore appears in the inventory.
        List<String> out = TestServer.perform("join Mcmmo6", "console: op Mcmmo6", "Mcmmo6: /setcredits Mcmmo6 100", "Mcmmo6: /mcmmobanknote 10", "inv Mcmmo6");
        assertTrue(out.contains("[Mcmmo6] - 10 mcmmo credits"), String.join("\n", out));
        assertTrue(has(out, "PAPER x1 \"Bank Note (Right Click)\" | Value: 10 mcmmo credits"), String.join("\n", out));
        // Interacting cashes the note back in: "+ 10", and the balance returns to 100.
        out = TestServer.perform("interact Mcmmo6", "Mcmmo6: /credits");
        assertTrue(out.contains("[Mcmmo6] + 10 mcmmo credits"), String.join("\n", out));
        assertTrue(out.contains("[Mcmmo6] (!) You have 100 credits"), String.join("\n", out));
    }

    @Test
    void aFractionalBanknoteIsCashedInForItsWholeCredits() {
        // A note of 2.5 credits cashes in as 2: 0 + 2 gives a balance of 2, so the fraction is
        // dropped.
        List<String> out = TestServer.perform("join Mcmmo9", "console: op Mcmmo9", "Mcmmo9: /setcredits Mcmmo9 0", "Mcmmo9: /mcmmobanknote give Mcmmo9 2.5",
                "interact Mcmmo9", "Mcmmo9: /credits");
        assertTrue(out.contains("[Mcmmo9] + 2 mcmmo credits"), String.join("\n", out));
        assertTrue(out.contains("[Mcmmo9] (!) You have 2 credits"), String.join("\n", out));
    }

    @Test
    void skillGemAddsLevels() {
        // The gem is given to the player themselves for 2 Mining levels, and interacting uses it
        // to add those levels.
        List<String> out = TestServer.perform("join Mcmmo7", "console: op Mcmmo7", "Mcmmo7: /mcmmogem Mcmmo7 mining 2", "interact Mcmmo7");
        assertTrue(out.contains("[Mcmmo7] (!) You gave Mcmmo7 a skill gem with a value of 2 Mining levels."), String.join("\n", out));
        assertTrue(out.contains("[Mcmmo7] + 2 Mining Levels"), String.join("\n", out));
    }

    @Test
    void banknoteNeedsEnoughCredits() {
        // A balance of 5 is below the asked 10, so no note is made.
        List<String> out = TestServer.perform("join Mcmmo8", "console: op Mcmmo8", "Mcmmo8: /setcredits Mcmmo8 5", "Mcmmo8: /mcmmobanknote 10");
        assertTrue(out.contains("[Mcmmo8] (!) Not enough mcmmo credits."), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
