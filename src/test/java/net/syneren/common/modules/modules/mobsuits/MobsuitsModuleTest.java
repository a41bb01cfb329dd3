package net.syneren.common.modules.modules.mobsuits;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MobsuitsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MobsuitsModule");
    }

    @Test
    void adminResetReloadsEverySuit() {
        List<String> out = TestServer.perform("join Mobsuits1", "console: op Mobsuits1", "Mobsuits1: /adminmobsuits reset");
        assertTrue(out.contains("[server] [MobsuitsModule] Successfully loaded 27 suits."), String.join("\n", out));
    }
}
