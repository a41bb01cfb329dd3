package net.syneren.common.modules.modules.treasurechest;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class TreasureChestModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("TreasureChestModule");
    }

    @Test
    void adminReloadsTheConfig() {
        List<String> out = TestServer.perform("join Treasure1", "console: op Treasure1", "Treasure1: /admintreasure reload");
        assertTrue(out.contains("[Treasure1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
