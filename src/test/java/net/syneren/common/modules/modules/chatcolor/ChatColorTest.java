package net.syneren.common.modules.modules.chatcolor;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The players here have no Discord link, so tests that chat turn DiscordMute off themselves.
 */
class ChatColorTest {

    // The chosen colour is kept in the database: a fresh name each run.
    private static final String RUN = String.valueOf(System.currentTimeMillis() % 100000);

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChatColorModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void clickingAColourSetsItAndAgainResetsIt() {
        // The colour is kept in the database, so two clicks show both ways whatever it was before.
        List<String> out = TestServer.perform("join Color1", "console: op Color1", "Color1: /chatcolor", "click Color1 9", "Color1: /chatcolor", "click Color1 9");
        // Slot 9 holds Red. The first click sets it and the second, on the same slot, resets it.
        expect(out, "[Color1] (inventory) Select your Chat Color");
        expect(out, "[Color1] (!) Your chat color is now Red.");
        expect(out, "[Color1] (!) Your chat color has been reset.");
    }

    @Test
    void chatShowsTheChosenColourWhenColourCodesArePrinted() {
        // The colour goes into the chat module's format (ChatV2 and DiscordMute stand in its way).
        TestServer.disableModule("DiscordMuteModule");
        TestServer.disableModule("ChatV2Module");
        TestServer.enableModule("ChatModule");
        // This property makes the test server print § colour codes in chat lines; it is cleared in
        // the finally block.
        System.setProperty("launcher.colour-codes", "true");
        try {
            // "HeColor" plus at most five digits stays within the 16 characters of a player name.
            String name = "HeColor" + RUN;
            List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /chatcolor", "click " + name + " 9", name + ": in red");
            // §c is the red colour code, placed before the message text.
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[" + name + "] (chat) ") && line.contains("> §cin red")), String.join("\n", out));
        } finally {
            System.clearProperty("launcher.colour-codes");
            // Other tests read plain chat, so ChatModule goes off even when the check fails.
            TestServer.disableModule("ChatModule");
        }
    }
}
