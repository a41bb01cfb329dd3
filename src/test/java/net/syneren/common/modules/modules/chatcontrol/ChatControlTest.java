/*
 * Tests the chat filter module through scripted sessions. A message in capitals and a repeated
 * message each draw a warning, and an op's identical shouting draws none. An op's /chatmute blocks
 * another player's chat until the same command lifts it. The module is switched off through its
 * config after all tests, since later test classes send chat.
 */
package net.syneren.common.modules.modules.chatcontrol;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatControlTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChatControlModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // Other tests chat: turn the module off again as an admin would.
        TestServer.set("ChatControlModule", "enabled", false);
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void capsMessageIsBlocked() {
        List<String> out = TestServer.perform("join Control1", "Control1: HELLO EVERYONE HERE");
        expect(out, "[Control1] (!) Your message contained too many uppercase letters.");
    }

    @Test
    void repeatedMessageIsBlocked() {
        List<String> out = TestServer.perform("join Control4", "Control4: see you all later", "Control4: see you all later");
        expect(out, "[Control4] (!) Your message is too close to your previous message.");
    }

    @Test
    void opBypassesTheFilters() {
        // The same shouted line twice would trip both the caps and the repeat filter for a normal
        // player; no line starting "[Control5] (!)" shows the op passed both.
        List<String> out = TestServer.perform("join Control5", "console: op Control5", "Control5: SHOUTING NOW", "Control5: SHOUTING NOW");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[Control5] (!)")), String.join("\n", out));
    }

    @Test
    void mutedChatBlocksPlayers() {
        // Control3 is not op, so its message is the one held back; the second /chatmute is a
        // toggle that unmutes the chat.
        List<String> out = TestServer.perform("join Control2", "join Control3", "console: op Control2", "Control2: /chatmute", "Control3: muted?", "Control2: /chatmute");
        expect(out, "[Control3] ➜ The chat has been muted by Control2.");
        expect(out, "[Control3] ► The chat has been muted. You can not use the Public chat now.");
        expect(out, "[Control3] ➜ The chat has been unmuted by Control2.");
    }
}
