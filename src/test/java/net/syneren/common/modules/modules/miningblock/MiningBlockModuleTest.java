package net.syneren.common.modules.modules.miningblock;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MiningBlockModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("FragmentsModule");
        TestServer.enableModule("MiningBlockModule");
    }

    @Test
    void playerSeesMinedBlocks() {
        List<String> out = TestServer.perform("join Miningblock1", "console: op Miningblock1", "Miningblock1: /miningblock");
        assertTrue(has(out, "Miningblock1 Mined blocks:"), String.join("\n", out));
        assertTrue(has(out, "Example: 0"), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
