/*
 * Tests the deliveries menu: claiming a delivery and its cooldown, the admin list, and the admin
 * reset. Claims are kept in the database, so the claim and reset tests build a player name from
 * the current time modulo 1,000,000. That way each run starts with a player that has no past
 * claim.
 */
package net.syneren.common.modules.modules.deliveries;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DeliveriesTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("DeliveriesModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void claimingADeliveryStartsItsCooldown() {
        // A new player each run: claims are kept in the database.
        String name = "Deliv" + System.currentTimeMillis() % 1000000;
        // The menu is opened and slot 0 is clicked twice: the first click claims the delivery, and
        // the second falls within its cooldown.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /deliveries", "click " + name + " 0", "close " + name, name + ": /deliveries", "click " + name + " 0", "close " + name, "inv " + name);
        expect(out, "[" + name + "] We are happy that you are staying healthy!");
        // the reward, Essentials' "give {player} 322:1 1 name:... lore:..." from the console
        expect(out, "  0: GOLDEN_APPLE x1 \"Fancy Apple\" | Very yummy!");
        // After the claim, the menu's status line shows the time left instead of Available.
        assertTrue(out.stream().anyMatch(l -> l.contains("Status: Ready in")), String.join("\n", out));
        // a click during the cooldown is refused with the config's message, and no second apple
        expect(out, "[" + name + "] ► You can not pick up this delivery yet.");
        assertTrue(out.stream().noneMatch(l -> l.contains("GOLDEN_APPLE x2")), String.join("\n", out));
    }

    @Test
    void adminListsDeliveries() {
        List<String> out = TestServer.perform("join Deliv2", "console: op Deliv2", "Deliv2: /admindeliveries list");
        expect(out, "[Deliv2] Fancy Apple");
    }

    @Test
    void adminResetMakesADeliveryReadyAgain() {
        // A new player each run: claims are kept in the database.
        String name = "Deliv" + (System.currentTimeMillis() + 1) % 1000000;
        // The +1 keeps this name apart from the claim test's name even within the same
        // millisecond. For example, 123456789 ms gives Deliv456790 here and Deliv456789 there.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /deliveries", "click " + name + " 0", "close " + name,
                "console: admindeliveries resettime " + name + " example", name + ": /deliveries", "console: admindeliveries resettime " + name + " nothing");
        expect(out, "[server] (!) Reset the time of example for " + name + ".");
        expect(out, "[server] (!) Invalid delivery. Try /admindeliveries list");
        // reduce keeps the last "Fancy Apple" line, which comes from the menu opened after the
        // reset, and that line must show Available. With no such line, the empty fallback fails
        // the check.
        assertTrue(out.stream().filter(l -> l.contains("\"Fancy Apple\"")).reduce((a, b) -> b).orElse("").contains("Status: Available"), String.join("\n", out));
    }
}
