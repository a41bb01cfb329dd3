/*
 * Checks direct connect. An unverified player is refused. With verification skipped, a known
 * server is tried and an unknown one is rejected. The email and Discord modules are enabled before
 * the direct connect module, and all three are turned off after the class.
 */
package net.syneren.common.modules.modules.directconnect;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DirectConnectTest {

    @AfterAll
    static void disable() throws Exception {
        // The modules it needs are turned off again too, as an admin would.
        TestServer.set("DirectConnectModule", "enabled", false);
        TestServer.set("DiscordModule", "enabled", false);
        TestServer.set("EmailModule", "enabled", false);
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @BeforeAll
    static void enable() {
        TestServer.enableModule("EmailModule");
        TestServer.enableModule("DiscordModule");
        TestServer.enableModule("DirectConnectModule");
    }

    @Test
    void unverifiedPlayerStays() {
        List<String> out = TestServer.perform("join Direct1", "Direct1: /server factions");
        expect(out, "[Direct1] (!) You must verify your email (/email) and link your discord account (/linkaccount) in order to use direct connect.");
    }

    @Test
    void playerIsSentToAKnownServer() throws Exception {
        // Skipping verification takes the email and Discord checks out of the way, so only the
        // server name decides the reply.
        TestServer.set("DirectConnectModule", "skip-verification", true);
        List<String> out = TestServer.perform("join Direct2", "Direct2: /server factions", "Direct2: /server nowhere");
        // The switch is set back before the assertions, so a failed expect does not leave
        // verification skipped for other tests.
        TestServer.set("DirectConnectModule", "skip-verification", false);
        expect(out, "[Direct2] Trying to send you to factions...");
        expect(out, "[Direct2] (!) We cannot direct connect you to: nowhere");
    }
}
