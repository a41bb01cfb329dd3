package net.syneren.common.modules.modules.showinventory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ShowInventoryModuleTest {

    @BeforeAll
    static void enable() {
        // Players here have no Discord link, which DiscordMute asks of them before they chat.
        TestServer.disableModule("DiscordMuteModule");
        TestServer.enableModule("ChatModule");
        TestServer.enableModule("ShowInventoryModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // the other tests run with the ChatModule off, as it is by default
        Path file = Paths.get("run/plugins/Grizzly/modules/chatmodule.yml");
        Files.write(file, Files.readAllLines(file).stream().map(line -> line.startsWith("enabled:") ? "enabled: false" : line)
                .collect(Collectors.toList()));
        TestServer.perform("console: craftimodules reload ChatModule");
    }

    @Test
    void anOpSharesHisInventoryInChat() {
        List<String> out = TestServer.perform("join Showinv1", "console: op Showinv1", "Showinv1: look at [inventory]");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Showinv1] (chat) ") && line.endsWith("look at »Inventory of Showinv1«")), String.join("\n", out));
    }

    @Test
    void sharingNeedsThePermission() {
        List<String> out = TestServer.perform("join Showinv2", "Showinv2: look at [inventory]");
        assertTrue(out.contains("[Showinv2] (!) You do not have permission."), String.join("\n", out));
    }
}
