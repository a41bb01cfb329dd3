/*
 * Runs a full coin flip between two fresh players through TestServer and checks the result in chat
 * output and in the stats menu. enable writes the win broadcast format and the two stats items
 * before the module starts, so every expected line below is built from those values. One test
 * finds the winner from the broadcast. The other turns the broadcast off and relies on the stats
 * lines alone.
 */
package net.syneren.common.modules.modules.coinflip;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CoinFlipGameTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("CoinFlipModule", "settings.broadcast-wins", true);
        TestServer.write("CoinFlipModule", "win-broadcast", List.of("{winner} beat {loser} for {price}"));
        TestServer.write("CoinFlipModule", "items.win.material", "GOLD_INGOT");
        TestServer.write("CoinFlipModule", "items.win.name", "Won");
        TestServer.write("CoinFlipModule", "items.win.lore", List.of("{win_money}"));
        TestServer.write("CoinFlipModule", "items.win.slot", 11);
        TestServer.write("CoinFlipModule", "items.lost.material", "IRON_INGOT");
        TestServer.write("CoinFlipModule", "items.lost.name", "Lost");
        TestServer.write("CoinFlipModule", "items.lost.lore", List.of("{lost_money}"));
        TestServer.write("CoinFlipModule", "items.lost.slot", 15);
        TestServer.enableModule("CoinFlipModule");
    }

    @Test
    void acceptedFlipRecordsWinnerAndLoser() {
        // Stats are kept in the database: fresh names each run.
        String a = "FlipA" + System.currentTimeMillis() % 1000000, b = "FlipB" + System.currentTimeMillis() % 1000000;
        // Each player gets 1000 before a stakes 500 and b accepts, so both sides can cover the
        // bet.
        List<String> out = TestServer.perform("join " + a, "join " + b, "console: op " + a, "console: op " + b, "console: eco give " + a + " 1000", "console: eco give " + b + " 1000",
                a + ": /coinflip 500", b + ": /coinflip accept " + a);
        // The coin is random, so the broadcast seen by a is matched for either order of winner and
        // loser.
        boolean ownerWon = out.contains("[" + a + "] " + a + " beat " + b + " for $500");
        assertTrue(ownerWon || out.contains("[" + a + "] " + b + " beat " + a + " for $500"), String.join("\n", out));

        String winner = ownerWon ? a : b, loser = ownerWon ? b : a;
        out = TestServer.perform(winner + ": /coinflipstats", loser + ": /coinflipstats");
        // Both lines come from the items written in enable, slot 11 gold ingot "Won" and slot 15
        // iron ingot "Lost", with their lore placeholders shown as $500.
        assertTrue(out.contains("  11: GOLD_INGOT x1 \"Won\" | $500"), String.join("\n", out));
        assertTrue(out.contains("  15: IRON_INGOT x1 \"Lost\" | $500"), String.join("\n", out));
    }

    @Test
    void flipIsRecordedWhenWinsAreNotBroadcast() {
        TestServer.set("CoinFlipModule", "settings.broadcast-wins", false);
        String a = "FlipC" + System.currentTimeMillis() % 1000000, b = "FlipD" + System.currentTimeMillis() % 1000000;
        List<String> out = TestServer.perform("join " + a, "join " + b, "console: op " + a, "console: op " + b, "console: eco give " + a + " 1000", "console: eco give " + b + " 1000",
                a + ": /coinflip 500", b + ": /coinflip accept " + a, a + ": /coinflipstats", b + ": /coinflipstats");
        // The broadcast is switched back on before the assertion, so a failed check cannot leave
        // it off for later tests.
        TestServer.set("CoinFlipModule", "settings.broadcast-wins", true);
        assertTrue(out.contains("  11: GOLD_INGOT x1 \"Won\" | $500") && out.contains("  15: IRON_INGOT x1 \"Lost\" | $500"), String.join("\n", out));
    }
}
