package net.syneren.common.modules.modules.zone;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ZoneModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ZoneModule");
    }

    @Test
    void adminReloadsTheZones() {
        List<String> out = TestServer.perform("join Zone1", "console: op Zone1", "Zone1: /adminzone reload");
        assertTrue(out.contains("[Zone1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
