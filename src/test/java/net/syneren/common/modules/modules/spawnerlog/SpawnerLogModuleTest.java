/*
 * Tests the admin spawner log viewer, which opens an inventory titled with the player's name and
 * shows each logged action as an item. One test views an empty log. The other gives a pig spawner,
 * places it, and then looks for the placement entry.
 */
package net.syneren.common.modules.modules.spawnerlog;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SpawnerLogModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SpawnerLogModule");
    }

    @Test
    void adminViewsAPlayersLog() {
        // A newly joined player has no entries, so the view shows the "No logs found" pane in slot
        // 22.
        List<String> out = TestServer.perform("join Spawnerlog1", "console: op Spawnerlog1", "Spawnerlog1: /adminspawnerlog view Spawnerlog1");
        assertTrue(out.contains("[Spawnerlog1] (inventory) Spawnerlog1 Logs"), String.join("\n", out));
        assertTrue(out.contains("  22: STAINED_GLASS_PANE x1 \"No logs found\""), String.join("\n", out));
    }

    @Test
    void placingASpawnerIsLogged() {
        // Twenty ticks pass between placing the spawner and opening the log, so the entry can be
        // written first.
        List<String> out = TestServer.perform("join Spawnerlog2", "console: op Spawnerlog2", "Spawnerlog2: /spawners give Spawnerlog2 pig 1",
                "place Spawnerlog2 47 5 -61 MOB_SPAWNER", "tick 20", "Spawnerlog2: /adminspawnerlog view Spawnerlog2");
        assertTrue(out.contains("[Spawnerlog2] (inventory) Spawnerlog2 Logs"), String.join("\n", out));
        // The part between the title and the spawner type is not matched; the location ends with
        // the block coordinates written as doubles, followed by 0.0;0.0.
        assertTrue(out.stream().anyMatch(l -> l.contains(" MOB_SPAWNER x1 \"Spawnerlog2 placed a spawner\" | ") && l.endsWith("| Spawner: Pig | Location: world;47.0;5.0;-61.0;0.0;0.0")),
                String.join("\n", out));
    }
}
