/*
 * Checks that entering a WorldGuard region runs its configured commands, and that the admin reload
 * works. Setup writes a cuboid 500..510 into regions.yml and gives it one [message] command with a
 * delay of 60000. It then enables the module, reloads the regions and parks the player outside at
 * 530,70,530 until the cache has refreshed.
 */
package net.syneren.common.modules.modules.regioncommand;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class RegionCommandModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        File regions = new File("run/plugins/WorldGuard/regions.yml");
        YamlConfiguration wg = YamlConfiguration.loadConfiguration(regions);
        wg.set("regions.world.regioncmdtest.min", Arrays.asList(500, 0, 500));
        wg.set("regions.world.regioncmdtest.max", Arrays.asList(510, 255, 510));
        wg.save(regions);
        TestServer.write("RegionCommandModule", "regions.world.regioncmdtest.commands", Collections.singletonList("[message] Welcome to the region"));
        TestServer.write("RegionCommandModule", "regions.world.regioncmdtest.delay", 60000);
        TestServer.enableModule("RegionCommandModule");
        // the region cache is refreshed every 200 ticks
        TestServer.perform("console: rg load", "join Regioncmd1", "move Regioncmd1 530 70 530", "tick 201");
    }

    @Test
    void enteringTheRegionRunsItsCommandsOncePerDelay() {
        // The player enters, leaves to 520 and enters again. With the delay still running, the
        // welcome message must appear exactly once.
        List<String> out = TestServer.perform("move Regioncmd1 505 70 505", "move Regioncmd1 520 70 520", "move Regioncmd1 505 70 505");
        assertTrue(out.stream().filter(line -> line.equals("[Regioncmd1] Welcome to the region")).count() == 1, String.join("\n", out));
    }

    @Test
    void adminReloadsTheConfig() {
        // The reload command needs op, so op is granted first.
        List<String> out = TestServer.perform("console: op Regioncmd1", "Regioncmd1: /adminregioncommand reload");
        assertTrue(out.contains("[Regioncmd1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
