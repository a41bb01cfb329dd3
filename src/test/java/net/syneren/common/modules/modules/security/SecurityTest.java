/*
 * Checks the Security module's login checks. Each test enables the module and then joins players.
 * A plain join is let in, a join with a uuid built from the bare name bytes is kicked as spoofed,
 * and a second join under a name already online is dropped while the first session stays.
 */
package net.syneren.common.modules.modules.security;

import java.util.List;
import java.util.UUID;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SecurityTest {

    @Test
    void aLoginWithTheNamesOwnUuidIsLetIn() {
        // enableModule returns the output of enabling, which includes the module's startup notice.
        List<String> out = TestServer.enableModule("Security");
        assertTrue(out.contains("[server] [Security] The uuid spoof and online player spoof kick are secured now."), String.join("\n", out));
        out = TestServer.perform("join Security1");
        assertTrue(out.contains("[server] Security1 joined the game"), String.join("\n", out));
    }

    @Test
    void aLoginWithAnotherUuidIsRefused() {
        TestServer.enableModule("Security");
        // nameUUIDFromBytes turns the plain name bytes into a name-based uuid, and the module
        // refuses it.
        List<String> out = TestServer.perform("join Security2 " + UUID.nameUUIDFromBytes("Security2".getBytes()));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] Security2 lost connection: ") && l.contains("your UUID is Spoofed")), String.join("\n", out));
    }

    @Test
    void aSecondLoginKeepsThePlayerOnline() {
        TestServer.enableModule("Security");
        List<String> out = TestServer.perform("join Security3", "join Security3");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] Security3 lost connection: ") && l.contains("same username is currently playing")), String.join("\n", out));
        // No kick line for Security3 shows that the player already online was left alone; only the
        // new connection was lost.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[Security3] (kicked)")), String.join("\n", out));
    }
}
