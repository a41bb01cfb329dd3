/*
 * Turns on the settings manager and the TNT visibility module, then checks the FPS Boost entry of
 * the /settings menu. Clicking its slot must flip the state shown. A player who switches it on
 * must get destroy packets for primed TNT and falling sand, while a second player must not. The
 * fpsBoost helper finds the menu line from which the tests read the slot. After all tests, the
 * settings manager is switched back off by editing its config and reloading it.
 */
package net.syneren.common.modules.modules.tntvisibility;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TntVisibilityModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SettingsManager");
        TestServer.enableModule("TntVisibilityModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // the other tests run with the SettingsManager off, as it is by default
        Path file = Paths.get("run/plugins/Grizzly/modules/settingsmanager.yml");
        // Rewrites only the line starting with enabled: and leaves the rest of the settings
        // manager config as it was.
        Files.write(file, Files.readAllLines(file).stream().map(line -> line.startsWith("enabled:") ? "enabled: false" : line)
                .collect(Collectors.toList()));
        TestServer.perform("console: craftimodules reload SettingsManager");
    }

    @Test
    void fpsBoostIsToggledInTheSettingsMenu() {
        String before = fpsBoost(TestServer.perform("join Tntvis1", "console: op Tntvis1", "Tntvis1: /settings"));
        // The menu line starts with the slot number followed by a colon, so trimming it and
        // splitting on the first colon yields the slot to click.
        String slot = before.trim().split(":")[0];
        String after = fpsBoost(TestServer.perform("click Tntvis1 " + slot, "inv Tntvis1"));
        // Whichever state the menu showed first, the click must show the opposite, so the test
        // passes whether the stored setting started on or off.
        assertTrue(before.contains("Current state: ✖ Disabled") ? after.contains("Current state: ✔ Enabled") : after.contains("Current state: ✖ Disabled"),
                before + "\n" + after);
    }

    @Test
    void fpsBoostHidesPrimedTnt() {
        // settings are kept in the database: a fresh player starts with FPS Boost off
        String name = "Tntvis" + System.currentTimeMillis() % 100000;
        // Tntvis2 joins as the observer who keeps FPS Boost off; only the new player opens the
        // settings menu and clicks the slot.
        String slot = fpsBoost(TestServer.perform("join " + name, "join Tntvis2", "console: op " + name, name + ": /settings")).trim().split(":")[0];
        // The TNT is spawned at 7000 5 7000, away from the coordinates the other tests use, and
        // five ticks pass before the output is read.
        List<String> out = TestServer.perform("click " + name + " " + slot, "close " + name, "spawn PRIMED_TNT 7000 5 7000", "tick 5");
        // The entity id is the text after # in the spawn line; it is used to match each player's
        // destroy line.
        String tnt = out.stream().filter(line -> line.startsWith("[server] Spawned PRIMED_TNT #")).findFirst().orElseThrow().split("#")[1];
        assertTrue(out.contains("[" + name + "] (destroy) #" + tnt), String.join("\n", out));
        assertFalse(out.contains("[Tntvis2] (destroy) #" + tnt), String.join("\n", out));
    }

    @Test
    void fpsBoostHidesFallingSand() {
        String name = "HdTnt" + System.currentTimeMillis() % 100000;
        String slot = fpsBoost(TestServer.perform("join " + name, "join HdTnt2", "console: op " + name, name + ": /settings")).trim().split(":")[0];
        // Sand placed at y 30, above the player standing at y 4, falls and becomes a falling block
        // entity, which the entities command prints so its id can be read.
        List<String> out = TestServer.perform("click " + name + " " + slot, "close " + name, "move " + name + " 7200 4 7200", "place " + name + " 7201 30 7201 SAND",
                "entities " + name + " 30", "tick 5");
        // The id is the fourth piece after splitting the matching line on # and spaces; when no
        // falling block line appears, the test fails and prints the whole output.
        String sand = out.stream().filter(line -> line.contains(" FALLING_BLOCK 7201.5 ")).findFirst().orElseThrow(() -> new AssertionError(String.join("\n", out)))
                .split("[# ]")[3];
        assertTrue(out.contains("[" + name + "] (destroy) #" + sand), String.join("\n", out));
        assertFalse(out.contains("[HdTnt2] (destroy) #" + sand), String.join("\n", out));
    }

    private static String fpsBoost(List<String> out) {
        // Returns the first output line quoting the FPS Boost setting name, and fails the test
        // with the full output when no such line is there.
        return out.stream().filter(line -> line.contains("\"* Setting: FPS Boost\"")).findFirst().orElseThrow(() -> new AssertionError(String.join("\n", out)));
    }
}
