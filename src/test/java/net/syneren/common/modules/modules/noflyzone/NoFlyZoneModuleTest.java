/*
 * Sets up two regions, nofly1 where flying is refused and fly1 where flight is given. The tests
 * check the /fly refusal, flight granted on entering fly1 and taken on leaving it, the admin list,
 * and that flight turned on inside nofly1 is taken back. The regions are loaded and the ticks run
 * before the module config is written and the module enabled.
 */
package net.syneren.common.modules.modules.noflyzone;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.WorldGuardWrapper;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NoFlyZoneModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        File file = new File("run/plugins/WorldGuard/regions.yml");
        YamlConfiguration regions = YamlConfiguration.loadConfiguration(file);
        // nofly1 covers X 3000 to 3020 and fly1 covers X 3100 to 3120, both over Z 3000 to 3020,
        // so X 3050 and X 3150 lie outside both regions.
        regions.set("regions.world.nofly1.min", Arrays.asList(3000, 0, 3000));
        regions.set("regions.world.nofly1.max", Arrays.asList(3020, 255, 3020));
        regions.set("regions.world.fly1.min", Arrays.asList(3100, 0, 3000));
        regions.set("regions.world.fly1.max", Arrays.asList(3120, 255, 3020));
        regions.save(file);
        WorldGuardWrapper.getInstance().load(regions);
        // the plug-in refreshes its copy of the regions every 200 ticks
        TestServer.perform("tick 201");
        file = new File("run/plugins/Grizzly/modules/noflyzonemodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Each zone type has its own key per world: noflyzone for refusal and flyzone for granted
        // flight.
        config.set("noflyzone.world", Collections.singletonList("nofly1"));
        config.set("flyzone.world", Collections.singletonList("fly1"));
        config.save(file);
        TestServer.enableModule("NoFlyZoneModule");
    }

    @Test
    void flyCommandIsBlockedInsideTheZoneOnly() {
        List<String> out = TestServer.perform("join Nofly1", "move Nofly1 3010 64 3010", "Nofly1: /fly");
        assertTrue(out.contains("[Nofly1] (!) You cannot fly here."), String.join("\n", out));
        // At X 3050 the player stands between the two regions, so the refusal must not appear;
        // what /fly does there otherwise is not checked.
        out = TestServer.perform("move Nofly1 3050 64 3010", "Nofly1: /fly");
        assertFalse(out.contains("[Nofly1] (!) You cannot fly here."), String.join("\n", out));
    }

    @Test
    void flyZoneGivesFlightUntilLeft() {
        List<String> out = TestServer.perform("join Nofly3", "move Nofly3 3110 64 3010");
        assertTrue(out.contains("[Nofly3] (!) Fly mode enabled."), String.join("\n", out));
        // Moving east to X 3150 leaves fly1, and that has to report flight disabled.
        out = TestServer.perform("move Nofly3 3150 64 3010");
        assertTrue(out.contains("[Nofly3] (!) Fly mode disabled."), String.join("\n", out));
    }

    @Test
    void adminListsZones() {
        List<String> out = TestServer.perform("join Nofly2", "console: op Nofly2", "Nofly2: /adminnoflyzone list");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Nofly2]") && l.contains("nofly1")), String.join("\n", out));
    }

    @Test
    void flightTurnedOnInsideTheZoneIsTakenAway() {
        TestServer.perform("join Nofly4", "move Nofly4 3010 64 3010");
        // flight allowed by another plug-in
        Bukkit.getPlayerExact("Nofly4").setAllowFlight(true);
        // The fly step turns flight on inside nofly1. The module has to answer with the disabled
        // message and also clear allowed flight.
        List<String> out = TestServer.perform("fly Nofly4");
        assertTrue(out.contains("[Nofly4] (!) Fly mode disabled."), String.join("\n", out));
        assertFalse(Bukkit.getPlayerExact("Nofly4").getAllowFlight());
    }
}
