package net.syneren.common.modules.modules.wateredblocks;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class WateredBlocksModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("WateredBlocksModule");
    }

    @Test
    void adminReadsAndResetsTheCounter() {
        List<String> out = TestServer.perform("join Watered1", "console: op Watered1", "Watered1: /adminwateredblocks reset", "Watered1: /adminwateredblocks info");
        assertTrue(out.contains("[Watered1] Found: 0"), String.join("\n", out));
    }
}
