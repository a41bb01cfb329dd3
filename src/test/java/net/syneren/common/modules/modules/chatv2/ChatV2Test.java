/*
 * Exercises the second chat module with two players per test: item and inventory placeholders in
 * formatted chat, the admin format commands, and a per-player chat toggle. Modules that would get
 * in the way are disabled first, and this one is turned off after all tests. The
 * chattoggle-setting flag is set before its scripted session and reset right after it, before the
 * asserts run.
 */
package net.syneren.common.modules.modules.chatv2;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatV2Test {

    @BeforeAll
    static void enable() {
        // Players here have no Discord link, which DiscordMute asks of them before they chat.
        TestServer.disableModule("DiscordMuteModule");
        // ChatCooldown would hold back a second message within its wait.
        TestServer.disableModule("ChatCooldown");
        TestServer.enableModule("ChatV2Module");
    }

    @AfterAll
    static void disable() throws Exception {
        // Other tests read plain chat: turn the module off again as an admin would.
        TestServer.set("ChatV2Module", "enabled", false);
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void heldItemShowsInFormattedChat() {
        List<String> out = TestServer.perform("join ChatV1", "join ChatV2", "console: op ChatV1", "hold ChatV1 DIAMOND_SWORD", "ChatV1: look [item]");
        // The receiver's line must carry the item name in brackets between » and « and end with
        // the click hint suggesting /msg to the sender, so the placeholder and the click action
        // are both checked.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[ChatV2] ") && l.contains("> look »[Diamond Sword]«") && l.endsWith(" (click: /msg ChatV1)")), String.join("\n", out));
    }

    @Test
    void inventoryInChatLinksTheSendersInventory() {
        // CommonSetup registers ShowInventoryModule before this module, so both on at start join up
        TestServer.enableModule("ShowInventoryModule");
        List<String> out = TestServer.perform("join ChatV6", "join ChatV7", "console: op ChatV6", "ChatV6: look [inventory]");
        // ChatV7 must see a line naming ChatV6's inventory in place of the [inventory]
        // placeholder.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[ChatV7] ") && l.contains("> look »Inventory of ChatV6«")), String.join("\n", out));
    }

    @Test
    void adminListsAndTestsFormats() {
        List<String> out = TestServer.perform("join ChatV3", "console: op ChatV3", "ChatV3: /chatmodule list", "ChatV3: /chatmodule test default hi");
        // Exactly one format, default, must be loaded; a config with more formats would change
        // this line and fail the test.
        expect(out, "[ChatV3] Loaded formats (1): default");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[ChatV3] ") && l.contains("> hi")), String.join("\n", out));
    }

    @Test
    void toggledOffChatIsNotShown() throws Exception {
        // Turned on for this test only and reset before the asserts, so a failing check does not
        // leave it on.
        TestServer.set("ChatV2Module", "chattoggle-setting", true);
        List<String> out = TestServer.perform("join ChatV4", "join ChatV5", "console: op ChatV4", "ChatV4: /chattoggle", "ChatV5: hello four",
                "ChatV4: /chattoggle", "ChatV5: again");
        TestServer.set("ChatV2Module", "chattoggle-setting", false);
        expect(out, "[ChatV4] (!) Your chat is disabled now.");
        // ChatV4 had chat off when ChatV5 said hello four, so no ChatV4 line may hold it, while
        // the line sent after the second toggle must arrive.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[ChatV4]") && l.contains("hello four")), String.join("\n", out));
        expect(out, "[ChatV4] (!) Your chat is enabled now.");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[ChatV4]") && l.contains("again")), String.join("\n", out));
    }
}
