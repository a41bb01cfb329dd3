package net.syneren.common.modules.modules.mobstacker;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MobStackerTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MobStacker");
    }

    @Test
    void adminReloads() {
        List<String> out = TestServer.perform("join Mobstack1", "console: op Mobstack1", "Mobstack1: /adminmobstacker reload");
        assertTrue(out.contains("[Mobstack1] (!) Successfully reloaded config."), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
