/*
 * Creates a WorldGuard region and lists it as a night vision zone, then checks that the effect is
 * given inside the zone and gone outside it. The setup follows a fixed order: boot the server,
 * write the region to regions.yml and load it into the wrapper, run ticks so the plug-in sees it,
 * and only then write the module config and enable the module.
 */
package net.syneren.common.modules.modules.nightvisionzone;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.WorldGuardWrapper;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NightVisionZoneModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        File file = new File("run/plugins/WorldGuard/regions.yml");
        YamlConfiguration regions = YamlConfiguration.loadConfiguration(file);
        // The region nvzone1 in the world named world spans X and Z 4000 to 4020 and every height
        // from 0 to 255.
        regions.set("regions.world.nvzone1.min", Arrays.asList(4000, 0, 4000));
        regions.set("regions.world.nvzone1.max", Arrays.asList(4020, 255, 4020));
        regions.save(file);
        WorldGuardWrapper.getInstance().load(regions);
        // the plug-in refreshes its copy of the regions every 200 ticks
        TestServer.perform("tick 201");
        file = new File("run/plugins/Grizzly/modules/nightvisionzonemodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Zones are listed per world, so nightvisionzone.world holds the region names for the
        // world named world.
        config.set("nightvisionzone.world", Collections.singletonList("nvzone1"));
        config.save(file);
        TestServer.enableModule("NightVisionZoneModule");
    }

    @Test
    void nightVisionInsideTheZoneOnly() {
        // The point 4010, 4010 lies inside the region. 4050 is 30 blocks past its edge at 4020, so
        // the effect has to be gone after that move.
        TestServer.perform("join Nvzone2", "move Nvzone2 4010 64 4010");
        assertTrue(Bukkit.getPlayerExact("Nvzone2").hasPotionEffect(PotionEffectType.NIGHT_VISION));
        TestServer.perform("move Nvzone2 4050 64 4010");
        assertFalse(Bukkit.getPlayerExact("Nvzone2").hasPotionEffect(PotionEffectType.NIGHT_VISION));
    }

    @Test
    void adminReloads() {
        List<String> out = TestServer.perform("join Nvzone1", "console: op Nvzone1", "Nvzone1: /adminnightvisionmodule reload");
        assertTrue(out.contains("[Nvzone1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
