/*
 * Checks that the chat cooldown holds back a player's second message sent right after the first,
 * and that an op is let through. DiscordMute is disabled first, because it would stop the unlinked
 * test players before the cooldown is reached. The module is disabled again after all tests.
 */
package net.syneren.common.modules.modules.chatcooldown;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatCooldownTest {

    @BeforeAll
    static void enable() {
        // Players here have no Discord link, which DiscordMute asks of them before they chat.
        TestServer.disableModule("DiscordMuteModule");
        TestServer.enableModule("ChatCooldown");
    }

    @AfterAll
    static void disable() throws Exception {
        // Other tests chat: turn the module off again as an admin would.
        TestServer.set("ChatCooldown", "enabled", false);
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void secondMessageWaits() {
        List<String> out = TestServer.perform("join Cooldown1", "Cooldown1: first", "Cooldown1: second");
        // Only the start of the warning is matched, since the remaining wait at the end of the
        // line depends on timing.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Cooldown1] (!) You may chat again in ")), String.join("\n", out));
    }

    @Test
    void opBypasses() {
        List<String> out = TestServer.perform("join Cooldown2", "console: op Cooldown2", "Cooldown2: first", "Cooldown2: second");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[Cooldown2] (!) You may chat again")), String.join("\n", out));
    }
}
