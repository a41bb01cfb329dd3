/*
 * Drives the mail delivery module with scripted server actions and checks the lines the server
 * prints. Each flow runs in a fixed order: a player opens the selection menu for a target, moves
 * the held items in, closes the menu, and confirms in the menu that follows. The recipient then
 * claims the delivery from their own menu. Separate names (Mail1 to Mail10) keep one test's
 * deliveries and logs from meeting another's assertions.
 */
package net.syneren.common.modules.modules.maildelivery;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MailDeliveryModuleTest {

    @BeforeAll
    static void enable() {
        // Runs once before all tests of the class, because it is a static @BeforeAll method; every
        // test here needs the module to be active.
        TestServer.enableModule("MailDeliveryModule");
    }

    @Test
    void sendingOpensTheSelectionMenu() {
        List<String> out = TestServer.perform("join Mail1", "join Mail2", "console: op Mail1", "Mail1: /maildelivery Mail2");
        assertTrue(out.contains("[Mail1] (inventory) Select items to send"), String.join("\n", out));
        assertTrue(has(out, "\"You are sending items to Mail2\""), String.join("\n", out));
    }

    @Test
    void sentItemsReachTheTarget() {
        List<String> out = TestServer.perform("join Mail3", "join Mail4", "console: op Mail3", "console: op Mail4", "hold Mail3 DIAMOND 3",
                "Mail3: /maildelivery Mail4", "click Mail3 54", "close Mail3");
        assertTrue(out.contains("[Mail3] (inventory) Are you sure?"), String.join("\n", out));
        // The confirm click is a separate perform call, so only its own output is checked. Slot 11
        // of the confirmation menu sends the delivery, and both the sender and the receiver get a
        // line.
        out = TestServer.perform("click Mail3 11");
        assertTrue(out.contains("[Mail3] Delivery ► Your delivery has been sent to Mail4."), String.join("\n", out));
        assertTrue(out.contains("[Mail4] Delivery ► You received a delivery from Mail3. View your deliveries in /maildelivery."), String.join("\n", out));
        // With no argument, /maildelivery opens the receiver's own deliveries. Slot 10 holds the
        // chest for the delivery from Mail3, clicking it claims the items, and inv then lists the
        // 3 diamonds.
        out = TestServer.perform("Mail4: /maildelivery", "click Mail4 10", "inv Mail4");
        assertTrue(out.contains("  10: CHEST x1 \"Delivery from Mail3\" |  | Items: |  3x Diamond |  | ► Click here to claim"), String.join("\n", out));
        assertTrue(has(out, ": DIAMOND x3"), String.join("\n", out));
    }

    @Test
    void logListsASentDelivery() {
        // Repeats the whole send flow without checking it, so that only the output of the logs
        // menu is asserted below.
        TestServer.perform("join Mail8", "join Mail9", "console: op Mail8", "hold Mail8 EMERALD 2",
                "Mail8: /maildelivery Mail9", "click Mail8 54", "close Mail8", "click Mail8 11");
        List<String> out = TestServer.perform("Mail8: /maildeliverylogs");
        assertTrue(out.contains("[Mail8] (inventory) Delivery Logs"), String.join("\n", out));
        assertTrue(has(out, "Mail9"), String.join("\n", out));
    }

    @Test
    void adminReloads() {
        List<String> out = TestServer.perform("join Mail10", "console: op Mail10", "Mail10: /adminmaildelivery reload");
        assertTrue(out.contains("[Mail10] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void closingWithoutItemsSendsNothing() {
        List<String> out = TestServer.perform("join Mail5", "join Mail6", "console: op Mail5", "Mail5: /maildelivery Mail6", "close Mail5");
        assertTrue(out.contains("[Mail5] (inventory) Select items to send"), String.join("\n", out));
        // Closing an empty selection menu must not lead to the confirmation prompt, so nothing can
        // be sent.
        assertFalse(has(out, "Are you sure?"), String.join("\n", out));
    }

    @Test
    void noMailToOneselfOrToAnUnknownPlayer() {
        // Both refusals come back from one perform call: a player sending to themselves, and a
        // name no player has.
        List<String> out = TestServer.perform("join Mail7", "console: op Mail7", "Mail7: /maildelivery Mail7", "Mail7: /maildelivery Nobody77");
        assertTrue(out.contains("[Mail7] (!) You can not send items to yourself."), String.join("\n", out));
        assertTrue(out.contains("[Mail7] (!) That player does not exist."), String.join("\n", out));
    }

    /**
     * Matches any output line that contains the fragment. out.contains, by contrast, needs the
     * whole line to be equal.
     */
    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
