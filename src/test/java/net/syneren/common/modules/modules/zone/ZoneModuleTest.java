package net.syneren.common.modules.modules.zone;

import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ZoneModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("ZoneModule", "zones.1.discovery", Collections.singletonList("[message] You discovered {zone}"));
        TestServer.write("ZoneModule", "zones.1.enter", Collections.singletonList("[message] Entering {zone}"));
        TestServer.write("ZoneModule", "zones.1.leave", Collections.singletonList("[message] Leaving {zone}"));
        TestServer.enableModule("ZoneModule");
    }

    @Test
    void adminReloadsTheZones() {
        List<String> out = TestServer.perform("join Zone1", "console: op Zone1", "Zone1: /adminzone reload");
        assertTrue(out.contains("[Zone1] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void walkingOverTheZoneMarkerEntersTheZone() {
        // a new player each run: a discovered zone is kept in the database
        String name = "Zone" + System.currentTimeMillis() % 1_000_000;
        // the default zone is marked by emerald blocks at y 60
        List<String> out = TestServer.perform("join " + name, "place " + name + " 900 60 900 EMERALD_BLOCK", "move " + name + " 900 70 900",
                "move " + name + " 930 70 930", "move " + name + " 900 70 900");
        assertEquals(1, out.stream().filter(l -> l.equals("[" + name + "] You discovered Spawn")).count(), String.join("\n", out));
        assertEquals(2, out.stream().filter(l -> l.equals("[" + name + "] Entering Spawn")).count(), String.join("\n", out));
        assertEquals(1, out.stream().filter(l -> l.equals("[" + name + "] Leaving Spawn")).count(), String.join("\n", out));
    }
}
