/*
 * Checks sharing an inventory in chat with the [inventory] token. The token is rewritten into a
 * named inventory link, sharing needs a permission that op grants, and another player can follow
 * the link to a snapshot. Setup swaps the two other chat-related modules for ChatModule before
 * enabling the sharing module.
 */
package net.syneren.common.modules.modules.showinventory;

import java.util.List;
import java.util.UUID;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ShowInventoryModuleTest {

    @BeforeAll
    static void enable() {
        // Players here have no Discord link, which DiscordMute asks of them before they chat.
        TestServer.disableModule("DiscordMuteModule");
        // ChatV2Module formats the same chat without the [inventory] item.
        TestServer.disableModule("ChatV2Module");
        TestServer.enableModule("ChatModule");
        TestServer.enableModule("ShowInventoryModule");
    }

    @Test
    void anOpSharesHisInventoryInChat() {
        List<String> out = TestServer.perform("join Showinv1", "console: op Showinv1", "Showinv1: look at [inventory]");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Showinv1] (chat) ") && line.contains("look at »Inventory of Showinv1«")), String.join("\n", out));
    }

    @Test
    void sharingNeedsThePermission() {
        // Without op, the player lacks the permission.
        List<String> out = TestServer.perform("join Showinv2", "Showinv2: look at [inventory]");
        assertTrue(out.contains("[Showinv2] (!) You do not have permission."), String.join("\n", out));
    }

    @Test
    void anotherPlayerFollowsTheChatLinkToTheSharedInventory() {
        List<String> out = TestServer.perform("join Showinv4", "console: op Showinv4", "join Showinv3", "console: op Showinv3", "hold Showinv3 DIAMOND 3",
                "Showinv3: mine [inventory]");
        // the link Showinv4 clicks: "(click: /showinventory <uuid>)" after the chat line
        String line = out.stream().filter(l -> l.startsWith("[Showinv4] (chat) ") && l.contains(" (click: /showinventory ")).findFirst().orElseThrow();
        // Nine characters past the start of " (click: /showinventory " is the slash, and the
        // closing parenthesis is dropped. This leaves "/showinventory <uuid>" to be run as a
        // command.
        String link = line.substring(line.indexOf(" (click: /showinventory ") + 9, line.length() - 1);
        // A random uuid names no shared inventory, so it is refused.
        out = TestServer.perform("Showinv4: " + link, "close Showinv4", "Showinv4: /showinventory " + UUID.randomUUID());
        assertTrue(out.contains("[Showinv4] (inventory) Inventory of Showinv3"), String.join("\n", out));
        // Any slot index passes, as long as that slot holds the three diamonds.
        assertTrue(out.stream().anyMatch(l -> l.matches("  \\d+: DIAMOND x3")), String.join("\n", out));
        assertTrue(out.contains("[Showinv4] (!) This inventory does not exist anymore."), String.join("\n", out));
    }
}
