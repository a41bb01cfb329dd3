/*
 * Creates a region, lists it as a no-spawn zone for the world named world, and checks that a
 * zombie spawn at its centre is cancelled while one 10 blocks past its edge goes ahead. As in the
 * other zone tests, the region is loaded and ticks run before the module config is written and the
 * module enabled.
 */
package net.syneren.common.modules.modules.nomobspawn;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.WorldGuardWrapper;
import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class NoMobSpawnModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        File file = new File("run/plugins/WorldGuard/regions.yml");
        YamlConfiguration regions = YamlConfiguration.loadConfiguration(file);
        // The region nomobspawn1 spans X and Z 2000 to 2020.
        regions.set("regions.world.nomobspawn1.min", Arrays.asList(2000, 0, 2000));
        regions.set("regions.world.nomobspawn1.max", Arrays.asList(2020, 255, 2020));
        regions.save(file);
        WorldGuardWrapper.getInstance().load(regions);
        // the plug-in refreshes its copy of the regions every 200 ticks
        TestServer.perform("tick 201");
        file = new File("run/plugins/Grizzly/modules/nomobspawnmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("nomobspawn.world", Collections.singletonList("nomobspawn1"));
        config.save(file);
        TestServer.enableModule("NoMobSpawnModule");
    }

    @Test
    void mobsDoNotSpawnInTheZoneOnly() {
        // No player takes part: the spawn step itself reports whether the spawn event was
        // cancelled.
        List<String> out = TestServer.perform("spawn ZOMBIE 2010 64 2010");
        assertTrue(out.contains("[server] Spawn of ZOMBIE was cancelled"), String.join("\n", out));
        // At X 2030 the spawn is outside the region and must succeed.
        out = TestServer.perform("spawn ZOMBIE 2030 64 2010");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] Spawned ZOMBIE #")), String.join("\n", out));
    }
}
