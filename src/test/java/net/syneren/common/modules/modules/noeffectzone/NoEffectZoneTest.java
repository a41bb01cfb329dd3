/*
 * Tests the NoEffectZone list, add and remove commands and the removal of effects. spawn and
 * warzone are expected as existing zones of the world named world. In the last test, a region
 * written to regions.yml shows that a potion effect lasts outside the zone and is removed once the
 * player walks in.
 */
package net.syneren.common.modules.modules.noeffectzone;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.WorldGuardWrapper;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NoEffectZoneTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("NoEffectZone");
    }

    @Test
    void adminListsZones() {
        List<String> out = TestServer.perform("join Noeffect1", "console: op Noeffect1", "Noeffect1: /noeffectzone list");
        // Without a world argument the list line starts with the world name, followed by its
        // zones.
        assertTrue(out.contains("[Noeffect1] world spawn, warzone"), String.join("\n", out));
    }

    @Test
    void adminAddsAndRemovesAZone() {
        List<String> out = TestServer.perform("join Noeffect2", "console: op Noeffect2", "Noeffect2: /noeffectzone add world noeffect2",
                "Noeffect2: /noeffectzone list world");
        assertTrue(out.contains("[Noeffect2] noeffect2 in world world has been marked as a NoEffectZone!"), String.join("\n", out));
        // The added zone only has to appear somewhere after spawn, warzone, so the check is on the
        // start of the line and the name rather than the whole line.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Noeffect2] spawn, warzone") && l.contains("noeffect2")), String.join("\n", out));
        out = TestServer.perform("Noeffect2: /noeffectzone remove world noeffect2", "Noeffect2: /noeffectzone list world");
        assertTrue(out.contains("[Noeffect2] noeffect2 in world world is no longer a NoEffectZone"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Noeffect2] spawn, warzone") && !l.contains("noeffect2")), String.join("\n", out));
    }

    @Test
    void effectIsRemovedInsideAZone() throws Exception {
        File file = new File("run/plugins/WorldGuard/regions.yml");
        YamlConfiguration regions = YamlConfiguration.loadConfiguration(file);
        // The region noeffect3 spans X and Z 7000 to 7020.
        regions.set("regions.world.noeffect3.min", Arrays.asList(7000, 0, 7000));
        regions.set("regions.world.noeffect3.max", Arrays.asList(7020, 255, 7020));
        regions.save(file);
        WorldGuardWrapper.getInstance().load(regions);
        // the plug-in refreshes its copy of the regions every 200 ticks
        TestServer.perform("tick 201", "join Noeffect3", "console: op Noeffect3", "Noeffect3: /noeffectzone add world noeffect3");
        Player player = Bukkit.getPlayerExact("Noeffect3");
        // Jump boost for 2000 ticks at amplifier 1, which outlasts the test.
        player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 2000, 1));
        // Both moves stay west of the region, at X 6990 and then 6995, so each move starts and
        // ends outside it and the effect must remain.
        TestServer.perform("move Noeffect3 6990 64 7010", "move Noeffect3 6995 64 7010");
        assertTrue(player.hasPotionEffect(PotionEffectType.JUMP));
        // The first move enters the region at X 7010 and the second stays inside at 7011, after
        // which the effect must be gone.
        TestServer.perform("move Noeffect3 7010 64 7010", "move Noeffect3 7011 64 7010");
        assertFalse(player.hasPotionEffect(PotionEffectType.JUMP));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
