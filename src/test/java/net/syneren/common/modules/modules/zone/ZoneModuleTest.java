/*
 * Adds discovery, enter and leave messages to zone 1 and enables the zone module. Tests walk fresh
 * players over zone markers and count the messages. A second zone bound to the nether checks that
 * it is not entered from the main world. A seeded weather file checks that the spawn zone weather
 * survives two reloads and reaches a placeholder.
 */
package net.syneren.common.modules.modules.zone;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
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
        // Walking over the marker, away to 930 and back again gives one discovery, two entries and
        // one leave, because discovery is not repeated on the second entry.
        assertEquals(1, out.stream().filter(l -> l.equals("[" + name + "] You discovered Spawn")).count(), String.join("\n", out));
        assertEquals(2, out.stream().filter(l -> l.equals("[" + name + "] Entering Spawn")).count(), String.join("\n", out));
        assertEquals(1, out.stream().filter(l -> l.equals("[" + name + "] Leaving Spawn")).count(), String.join("\n", out));
    }

    @Test
    void aZoneOfAnotherWorldIsNotEnteredHere() {
        // Zone 2 uses gold blocks at y 60 with no level requirement, so its world setting is the
        // only thing that can keep the player from entering.
        TestServer.write("ZoneModule", "zones.2.id", 2);
        TestServer.write("ZoneModule", "zones.2.name", "Nether");
        TestServer.write("ZoneModule", "zones.2.internal-name", "nether");
        TestServer.write("ZoneModule", "zones.2.material", "GOLD_BLOCK");
        TestServer.write("ZoneModule", "zones.2.y-level", 60);
        TestServer.write("ZoneModule", "zones.2.neededLevel", 0);
        TestServer.write("ZoneModule", "zones.2.enter", Collections.singletonList("[message] Entering {zone}"));
        TestServer.set("ZoneModule", "zones.2.world", "world_nether");
        String name = "Zone" + System.currentTimeMillis() % 1_000_000;
        List<String> out = TestServer.perform("join " + name, "place " + name + " 960 60 960 GOLD_BLOCK", "move " + name + " 960 70 960");
        // The gold block is placed in the main world, so no "Entering Nether" line may appear.
        assertTrue(out.stream().noneMatch(l -> l.equals("[" + name + "] Entering Nether")), String.join("\n", out));
    }

    @Test
    void zoneWeatherIsKeptOverARestart() throws Exception {
        TestServer.write("ZoneModule", "settings.use-weather", true);
        // the spawn zone's weather as a previous run saved it
        long now = System.currentTimeMillis();
        // The entry for zone 1 says SNOWY from now on, with the next change and the end both one
        // hour (3,600,000 ms) ahead, so the weather stays snowy through the test.
        Files.writeString(Path.of("run/plugins/Grizzly/data/zoneweatherdata"), "{\"weather\":[{\"zone\":1,\"weather\":\"SNOWY\",\"weatherSince\":" + now
                + ",\"newWeather\":" + (now + 3_600_000) + ",\"weatherUntil\":" + (now + 3_600_000) + "}]}");
        // read on the first start, saved on the way down and read again on the second
        TestServer.perform("console: craftimodules reload ZoneModule", "console: craftimodules reload ZoneModule", "join Zone2");
        // The stored SNOWY weather is expected to come back from the zonespawn weather placeholder
        // as &fSnow.
        assertEquals("&fSnow", PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact("Zone2"), "%grizzly_zonespawn_weather%"));
    }
}
