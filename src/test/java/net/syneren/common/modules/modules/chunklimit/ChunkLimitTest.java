package net.syneren.common.modules.modules.chunklimit;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChunkLimitTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChunkLimitModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // The limit is lowered for this test: turn the module off again as an admin would.
        set("ChunkLimitModule", "enabled", false);
    }

    /** Sets one key in the module's config and reloads the module, as an admin would. */
    private static void set(String module, String key, Object value) throws Exception {
        File file = new File("run/plugins/Grizzly/modules/" + module.toLowerCase() + ".yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(key, value);
        config.save(file);
        TestServer.perform("console: craftimodules reload " + module);
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void chestOverTheLimitIsRefused() throws Exception {
        set("ChunkLimitModule", "max-chests-per-chunk", 3);
        List<String> out = TestServer.perform("join Limit1", "place Limit1 801 64 801 CHEST");
        assertTrue(out.stream().noneMatch(l -> l.contains("more chests")), String.join("\n", out));
        out = TestServer.perform("place Limit1 803 64 801 TRAPPED_CHEST");
        expect(out, "[Limit1] (!) You cannot place more chests in this chunk!");
        set("ChunkLimitModule", "max-chests-per-chunk", 500);
    }
}
