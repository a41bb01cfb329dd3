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
        Files.write(file, Files.readAllLines(file).stream().map(line -> line.startsWith("enabled:") ? "enabled: false" : line)
                .collect(Collectors.toList()));
        TestServer.perform("console: craftimodules reload SettingsManager");
    }

    @Test
    void fpsBoostIsToggledInTheSettingsMenu() {
        String before = fpsBoost(TestServer.perform("join Tntvis1", "console: op Tntvis1", "Tntvis1: /settings"));
        String slot = before.trim().split(":")[0];
        String after = fpsBoost(TestServer.perform("click Tntvis1 " + slot, "inv Tntvis1"));
        assertTrue(before.contains("Current state: ✖ Disabled") ? after.contains("Current state: ✔ Enabled") : after.contains("Current state: ✖ Disabled"),
                before + "\n" + after);
    }

    private static String fpsBoost(List<String> out) {
        return out.stream().filter(line -> line.contains("\"* Setting: FPS Boost\"")).findFirst().orElseThrow(() -> new AssertionError(String.join("\n", out)));
    }
}
