package net.syneren.common.modules.modules.discord;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscordModuleTest {

    @Test
    void adminReloadsTheConfig() {
        TestServer.enableModule("DiscordModule");
        List<String> out = TestServer.perform("join Discord1", "console: op Discord1", "Discord1: /admindiscord reload");
        assertTrue(out.contains("[Discord1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
