/*
 * Lists the world border of the main world, then reloads borders after changing the configured
 * size and checks the size Bukkit reports.
 */
package net.syneren.common.modules.modules.worldborder;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorldBorderTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("WorldBorder");
    }

    @Test
    void adminListsTheBorders() {
        List<String> out = TestServer.perform("join Border1", "console: op Border1", "Border1: /worldbordercrafti list");
        // The size may print as 10,000 or as 10k, so the regex accepts both forms.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Border1\\] world has a size of 10(,000|k), X radius of 0.0 and Z radius of 0.0")), String.join("\n", out));
    }

    @Test
    void adminReloadsTheBordersFromTheConfig() throws Exception {
        File file = new File("run/plugins/Grizzly/modules/worldborder.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("worldborder.world.size", 20000);
        config.save(file);
        TestServer.perform("join Border2", "console: op Border2", "Border2: /worldbordercrafti reload");
        // The size is read right after the first reload. The config is then set back to 10000 and
        // reloaded before the assertion, so the original border is restored even if the assertion
        // fails.
        double size = Bukkit.getWorlds().get(0).getWorldBorder().getSize();
        config.set("worldborder.world.size", 10000);
        config.save(file);
        TestServer.perform("Border2: /worldbordercrafti reload");
        assertEquals(20000, size);
    }
}
