package net.syneren.common.modules.modules.playerwarp;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerWarpTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("PlayerWarpModule");
    }

    @Test
    void settingAWarpNeedsAToken() {
        String name = "Pwarp" + System.currentTimeMillis() % 100000;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /setplayerwarp home");
        assertTrue(out.contains("[" + name + "] (!) You do not have any warp tokens. Obtain a Player Warp Token in order to set your own warp."), String.join("\n", out));
        out = TestServer.perform("console: adminplayerwarp tokens give " + name + " 2");
        assertTrue(out.contains("[server] 2 player warp tokens added to " + name + " account. New balance: 2"), String.join("\n", out));
    }

    @Test
    void warpMenuOpens() {
        List<String> out = TestServer.perform("join Pwarp1", "console: op Pwarp1", "Pwarp1: /pw");
        assertTrue(out.contains("[Pwarp1] (inventory) Player Warps"), String.join("\n", out));
    }
}
