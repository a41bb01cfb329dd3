package net.syneren.common.modules.modules.sound;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SoundModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SoundModule");
    }

    @Test
    void adminReloadsAndListsTheSongs() {
        List<String> out = TestServer.perform("join Sound1", "console: op Sound1", "Sound1: /adminsound reload", "Sound1: /adminsound list");
        assertTrue(out.contains("[Sound1] ➟ Sounds reloaded"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Sound1]") && line.contains("(Page 1/1)")), String.join("\n", out));
    }
}
