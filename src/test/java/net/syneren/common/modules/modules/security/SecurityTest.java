package net.syneren.common.modules.modules.security;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SecurityTest {

    @Test
    void aLoginWithTheNamesOwnUuidIsLetIn() {
        List<String> out = TestServer.enableModule("Security");
        assertTrue(out.contains("[server] [Security] The uuid spoof and online player spoof kick are secured now."), String.join("\n", out));
        out = TestServer.perform("join Security1");
        assertTrue(out.contains("[server] Security1 joined the game"), String.join("\n", out));
    }
}
