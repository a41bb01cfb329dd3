/*
 * Exercises the announcement preview command, which prints a stored message to the admin who asks
 * for it. The first two tests use the shipped example key and an unknown key. The third writes its
 * own announcement file and reloads the module. It then previews that announcement and removes
 * both the file and the state the module stored for it.
 */
package net.syneren.common.modules.modules.discordannouncements;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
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
        // The header line must start with the player's prefix, contain Result of key and end with
        // the key that was asked for.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Announce1] ") && l.contains("Result of key") && l.endsWith("example")), String.join("\n", out));
        expect(out, "[Announce1] **Test Message**");
    }

    @Test
    void unknownAnnouncementIsRefused() {
        List<String> out = TestServer.perform("join Announce2", "console: op Announce2", "Announce2: /discordannouncements display foo");
        expect(out, "[Announce2] (!) Cannot find message foo");
    }

    @Test
    void rulesWithTheirDefaultFormatsShowTheMessage() throws Exception {
        File file = new File("run/plugins/Grizzly/discordannouncements/defaults.yml");
        YamlConfiguration config = new YamlConfiguration();
        // Two message lines with leaderboard placeholders, and two rules that set only rule_type,
        // so each rule runs with its default settings.
        config.set("messages.defaults.message", List.of("Top: {leaderboard_kills_1_name}", "Kills: {leaderboard_kills_1_value}"));
        config.set("messages.defaults.rules.a.rule_type", "DifferenceStopper");
        config.set("messages.defaults.rules.b.rule_type", "NumberDifference");
        config.save(file);
        List<String> out = TestServer.perform("console: craftimodules reload DiscordAnnouncementsModule", "join Announce3", "console: op Announce3",
                "Announce3: /discordannouncements display defaults");
        // Taken out again with the values the rule keeps, as other tests expect the example alone.
        TestServer.disableModule("DiscordAnnouncementsModule");
        // Both files are deleted between disabling and enabling again, so the restarted module
        // sees neither of them.
        file.delete();
        new File("run/plugins/Grizzly/data/discordannouncements/persistent-storage/defaults_").delete();
        TestServer.enableModule("DiscordAnnouncementsModule");
        // The placeholders are expected verbatim, left unreplaced in the preview.
        expect(out, "[Announce3] Top: {leaderboard_kills_1_name}");
        expect(out, "[Announce3] Kills: {leaderboard_kills_1_value}");
    }
}
