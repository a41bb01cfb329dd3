package net.syneren.common.modules.modules.chat;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Other chat modules would change or hold back the lines checked here, so they are switched off
 * first.
 */
class ChatTest {

    @BeforeAll
    static void enable() {
        // Players here have no Discord link, which DiscordMute asks of them before they chat.
        TestServer.disableModule("DiscordMuteModule");
        // ChatV2Module formats the same chat in its own way.
        TestServer.disableModule("ChatV2Module");
        // ChatCooldown would hold back a second message within its wait.
        TestServer.disableModule("ChatCooldown");
        TestServer.enableModule("ChatModule");
    }

    /**
     * Runs once after all tests in this class.
     */
    @AfterAll
    static void disable() throws Exception {
        // Other tests read plain chat: turn the module off again as an admin would.
        TestServer.set("ChatModule", "enabled", false);
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void heldItemShowsInFormattedChat() {
        // "hold" puts the sword in the main hand; the [item] tag in the message is replaced by its
        // name between » and «.
        List<String> out = TestServer.perform("join Chat1", "join Chat2", "console: op Chat1", "hold Chat1 DIAMOND_SWORD", "Chat1: look [item]");
        // Checked on the receiving player, who gets the formatted line.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Chat2] (chat) ") && l.contains("> look »Diamond Sword«")), String.join("\n", out));
    }

    @Test
    void clickOnAChatLineSuggestsAMessageToTheSender() {
        // Each player must see the other's line carrying a click that suggests /msg to its sender.
        List<String> out = TestServer.perform("join HbChat1", "join HbChat2", "console: op HbChat1", "HbChat1: hi there", "HbChat2: hi back");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[HbChat2] (chat) ") && l.contains("> hi there (click: /msg HbChat1)")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[HbChat1] (chat) ") && l.contains("> hi back (click: /msg HbChat2)")), String.join("\n", out));
    }

    @Test
    void emptyHandIsRefused() {
        // A newly joined player holds nothing, so [item] has nothing to show.
        List<String> out = TestServer.perform("join Chat3", "console: op Chat3", "Chat3: show [item]");
        expect(out, "[Chat3] (!) You have nothing in your hand.");
    }

    @Test
    void adminListsTheFormats() {
        List<String> out = TestServer.perform("join Chat4", "console: op Chat4", "Chat4: /chatmodule list", "Chat4: /chatmodule reload");
        // "list" names the loaded formats, which must include "default".
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Chat4] Loaded formats (") && l.contains("default")), String.join("\n", out));
        // The reload reports how many formats it loaded.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Chat4] ") && l.endsWith(" formats successfully loaded!")), String.join("\n", out));
    }

    @Test
    void toggledOffChatIsNotShown() throws Exception {
        // The toggle command works only while this setting is on. It is set back to false before
        // the checks.
        TestServer.set("ChatModule", "chattoggle-setting", true);
        // Chat6 is no op: an op's chat (chat.important) reaches players who turned chat off.
        List<String> out = TestServer.perform("join Chat5", "join Chat6", "console: op Chat5", "Chat5: /chattoggle", "Chat6: hello five",
                "Chat5: /chattoggle", "Chat6: again five");
        TestServer.set("ChatModule", "chattoggle-setting", false);
        expect(out, "[Chat5] (!) Your chat is disabled now.");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[Chat5]") && l.contains("hello five")), String.join("\n", out));
        expect(out, "[Chat5] (!) Your chat is enabled now.");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Chat5]") && l.contains("again five")), String.join("\n", out));
    }

    @Test
    void chatGoesOverPolarAndComesFromOtherServers() throws Exception {
        TestServer.set("ChatModule", "polar-hook", true);
        try {
            // Chat7 and Chat8 are no ops; the line Chat8 receives is the local one.
            List<String> out = TestServer.perform("join Chat7", "join Chat8", "Chat7: over polar");
            // this server's own broadcast does not come back to it: the line shows once
            assertEquals(1, out.stream().filter(l -> l.startsWith("[Chat8] (chat) ") && l.contains("over polar")).count(), String.join("\n", out));
            // what another server sends: the format, the format without the channel and the message, apart by U+FEFF
            out = TestServer.perform("polar broadcast grizzly:broadcast CHAT_MESSAGE \"{\\\"text\\\":\\\"[Lobby] Steve: \\\"}\\ufeff{\\\"text\\\":\\\"Steve: \\\"}"
                    + "\\ufeff{\\\"text\\\":\\\"hi from afar\\\"}\"");
            // The receiver must see the sender's name and the message.
            assertTrue(out.stream().anyMatch(l -> l.startsWith("[Chat8] (chat) ") && l.contains("Steve: hi from afar")), String.join("\n", out));
        } finally {
            TestServer.set("ChatModule", "polar-hook", false);
        }
    }
}
