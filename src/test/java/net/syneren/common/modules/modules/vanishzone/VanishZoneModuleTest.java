/*
 * Writes a WorldGuard region named vanishzonetest, lists it as the vanish zone for the world, and
 * reloads the regions. The tests move pairs of players from outside the box to inside it and check
 * Bukkit visibility between them. Two players inside are hidden from each other, and one leaving
 * makes them visible again. A player who left before the other entered still sees him.
 */
package net.syneren.common.modules.modules.vanishzone;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VanishZoneModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        File regions = new File("run/plugins/WorldGuard/regions.yml");
        YamlConfiguration wg = YamlConfiguration.loadConfiguration(regions);
        // The region is stored as min and max corners from 7400 to 7410; the tests use 7405 as a
        // point inside and 7430 as a point outside.
        wg.set("regions.world.vanishzonetest.min", Arrays.asList(7400, 0, 7400));
        wg.set("regions.world.vanishzonetest.max", Arrays.asList(7410, 255, 7410));
        wg.save(regions);
        TestServer.write("VanishZoneModule", "vanishzone.world", Collections.singletonList("vanishzonetest"));
        TestServer.enableModule("VanishZoneModule");
        // rg load makes WorldGuard read the edited regions file after the module is enabled.
        TestServer.perform("console: rg load");
    }

    @Test
    void adminReloadsTheConfig() {
        List<String> out = TestServer.perform("join Vanishzone1", "console: op Vanishzone1", "Vanishzone1: /adminvanishmodule reload");
        assertTrue(out.contains("[Vanishzone1] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void playersInTheZoneAreHiddenFromEachOther() {
        // the region cache is refreshed every 200 ticks
        TestServer.perform("join Vanishzone2", "join Vanishzone3", "move Vanishzone2 7430 70 7430", "move Vanishzone3 7430 70 7430", "tick 201",
                "move Vanishzone2 7405 70 7405", "tick 2", "move Vanishzone3 7405 70 7405", "tick 2");
        // Both directions are asserted because visibility is held per viewer.
        assertFalse(Bukkit.getPlayerExact("Vanishzone2").canSee(Bukkit.getPlayerExact("Vanishzone3")));
        assertFalse(Bukkit.getPlayerExact("Vanishzone3").canSee(Bukkit.getPlayerExact("Vanishzone2")));
        // Moving Vanishzone3 back out to 7430 must make him visible again to Vanishzone2, who is
        // still inside.
        TestServer.perform("move Vanishzone3 7430 70 7430", "tick 2");
        assertTrue(Bukkit.getPlayerExact("Vanishzone2").canSee(Bukkit.getPlayerExact("Vanishzone3")));
    }

    @Test
    void whoLeftTheZoneSeesThoseWhoEnterItLater() {
        TestServer.perform("join Vanishzone4", "join Vanishzone5", "move Vanishzone4 7430 70 7430", "move Vanishzone5 7430 70 7430", "tick 201",
                "move Vanishzone4 7405 70 7405", "tick 2", "move Vanishzone4 7430 70 7430", "tick 2", "move Vanishzone5 7405 70 7405", "tick 2");
        // Vanishzone4 went in and came out before Vanishzone5 entered, so having left, he must
        // still be able to see the later arrival.
        assertTrue(Bukkit.getPlayerExact("Vanishzone4").canSee(Bukkit.getPlayerExact("Vanishzone5")));
    }
}
