/*
 * Writes a WorldGuard region named spawn into the regions file and reloads it with rg load. It
 * then compares /spawn from inside and outside that region. Inside, the teleport starts at once;
 * outside, a 3-second warmup message is sent.
 */
package net.syneren.common.modules.modules.instasafetp;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InstaSafeTPModuleTest {

    @Test
    void noWarmupInsideTheSafeRegion() throws Exception {
        TestServer.perform();
        // The default config lists the region "spawn"; WorldGuard gets it from its regions file.
        File file = new File("run/plugins/WorldGuard/regions.yml");
        file.getParentFile().mkdirs();
        YamlConfiguration regions = YamlConfiguration.loadConfiguration(file);
        String world = Bukkit.getWorlds().get(0).getName();
        // The region spans x and z from 7000 to 7010 over heights 0 to 255; 7005 lies inside it
        // and 7100 outside.
        regions.set("regions." + world + ".spawn.min", List.of(7000, 0, 7000));
        regions.set("regions." + world + ".spawn.max", List.of(7010, 255, 7010));
        regions.save(file);
        TestServer.perform("console: rg load");
        TestServer.enableModule("InstaSafeTPModule");

        // The plug-in takes its copy of the regions 20 ticks after its first region look-up, then every 200 ticks.
        TestServer.perform("join Instatp1", "move Instatp1 7100 65 7100", "tick 210", "move Instatp1 7005 65 7005");
        // The player moves into the region only after the 210 ticks, so this /spawn is issued from
        // inside it.
        List<String> out = TestServer.perform("Instatp1: /spawn");
        assertTrue(out.contains("[Instatp1] Teleporting to spawn."), String.join("\n", out));
        assertFalse(out.contains("[Instatp1] Teleportation will commence in 3 seconds."), String.join("\n", out));
        // Moving back out to 7100 brings back the warmup.
        out = TestServer.perform("move Instatp1 7100 65 7100", "Instatp1: /spawn");
        assertTrue(out.contains("[Instatp1] Teleportation will commence in 3 seconds."), String.join("\n", out));
    }
}
