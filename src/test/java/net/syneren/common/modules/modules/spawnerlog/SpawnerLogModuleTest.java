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
        List<String> out = TestServer.perform("join Spawnerlog1", "console: op Spawnerlog1", "Spawnerlog1: /adminspawnerlog view Spawnerlog1");
        assertTrue(out.contains("[Spawnerlog1] (inventory) Spawnerlog1 Logs"), String.join("\n", out));
        assertTrue(out.contains("  22: STAINED_GLASS_PANE x1 \"No logs found\""), String.join("\n", out));
    }
}
