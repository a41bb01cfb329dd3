package net.syneren.common.modules.modules.skullreward;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SkullRewardModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SkullRewardModule");
    }

    @Test
    void sellHeadNeedsAPlayersHead() {
        List<String> out = TestServer.perform("join Skull1", "console: op Skull1", "Skull1: /sellhead");
        assertTrue(out.contains("[Skull1] (!) You are not holding a players head."), String.join("\n", out));
    }
}
