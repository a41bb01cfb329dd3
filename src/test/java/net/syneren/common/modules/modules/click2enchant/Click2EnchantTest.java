package net.syneren.common.modules.modules.click2enchant;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class Click2EnchantTest {

    @Test
    void adminReloadsTheConfig() {
        TestServer.enableModule("Click2Enchant");
        List<String> out = TestServer.perform("join Enchant1", "console: op Enchant1", "Enchant1: /adminclick2enchant reload");
        assertTrue(out.contains("[Enchant1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
