package net.syneren.common.modules.modules.discordannouncements;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscordAnnouncementsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("DiscordAnnouncementsModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminPreviewsAnAnnouncement() {
        List<String> out = TestServer.perform("join Announce1", "console: op Announce1", "Announce1: /discordannouncements display example");
        // The key line may carry extra text between the player tag and the key, so only its start,
        // a fragment and its end are matched.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Announce1] ") && l.contains("Result of key") && l.endsWith("example")), String.join("\n", out));
        // The announcement's body is shown to the player as stored.
        expect(out, "[Announce1] **Test Message**");
    }

    @Test
    void unknownAnnouncementIsRefused() {
        List<String> out = TestServer.perform("join Announce2", "console: op Announce2", "Announce2: /discordannouncements display foo");
        expect(out, "[Announce2] (!) Cannot find message foo");
    }
}
