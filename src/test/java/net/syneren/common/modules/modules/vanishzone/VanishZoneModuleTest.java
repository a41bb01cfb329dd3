package net.syneren.common.modules.modules.vanishzone;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class VanishZoneModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("VanishZoneModule");
    }

    @Test
    void adminReloadsTheConfig() {
        List<String> out = TestServer.perform("join Vanishzone1", "console: op Vanishzone1", "Vanishzone1: /adminvanishmodule reload");
        assertTrue(out.contains("[Vanishzone1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
