/*
 * Checks the random location module against a WorldGuard region written straight into WorldGuard's
 * regions.yml. Setup boots the server, adds a cuboid spanning 600..610 on x and z, and maps it to
 * one configured location at 700,70,700. It then enables the module, reloads the regions and parks
 * a player outside at 630,70,630 until the cache has refreshed. Both tests share that player and
 * the locations it adds.
 */
package net.syneren.common.modules.modules.randomlocation;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class RandomLocationModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        File regions = new File("run/plugins/WorldGuard/regions.yml");
        YamlConfiguration wg = YamlConfiguration.loadConfiguration(regions);
        // With these corners, 605,70,605 lies inside the region and 630,70,630 lies outside it.
        wg.set("regions.world.randomloctest.min", Arrays.asList(600, 0, 600));
        wg.set("regions.world.randomloctest.max", Arrays.asList(610, 255, 610));
        wg.save(regions);
        TestServer.write("RandomLocationModule", "locations.randomloctest.region", "randomloctest");
        TestServer.write("RandomLocationModule", "locations.randomloctest.locations", Collections.singletonList("world,700,70,700"));
        TestServer.enableModule("RandomLocationModule");
        // the region cache is refreshed every 200 ticks
        TestServer.perform("console: rg load", "join Randomloc1", "console: op Randomloc1", "move Randomloc1 630 70 630", "tick 201");
    }

    @Test
    void enteringTheRegionSendsThePlayerToARandomLocation() {
        // where the player landed is added as a location of its own, and listed
        List<String> out = TestServer.perform("move Randomloc1 605 70 605", "Randomloc1: /adminrandomlocation addlocation randomloctest",
                "Randomloc1: /adminrandomlocation info");
        assertTrue(out.contains("[Randomloc1] (!) Your location has been added to the region randomloctest."), String.join("\n", out));
        // Exactly two entries are expected: the configured one and the spot the player landed on.
        // These are the same point, because 700,70,700 is the only location to be sent to.
        assertTrue(out.stream().filter(line -> line.startsWith("[Randomloc1]  world;700.0;70.0;700.0;")).count() == 2, String.join("\n", out));
    }

    @Test
    void adminListsTheConfiguredLocations() {
        List<String> out = TestServer.perform("Randomloc1: /adminrandomlocation info", "Randomloc1: /adminrandomlocation addlocation nowhere");
        // This setup never writes monkey-region, so it comes from the module's existing config.
        assertTrue(out.contains("[Randomloc1] monkey-region:"), String.join("\n", out));
        assertTrue(out.contains("[Randomloc1]  world;0.0;0.0;0.0;-10.0;-10.0"), String.join("\n", out));
        // A region name that WorldGuard does not know is refused.
        assertTrue(out.contains("[Randomloc1] (!) That region does not exist in this world."), String.join("\n", out));
    }
}
