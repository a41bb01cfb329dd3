/*
 * Checks that /resetpassword is refused for a player whose account has no verified email linked.
 */
package net.syneren.common.modules.modules.lostpassword;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ResetPasswordModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ResetPasswordModule");
    }

    @Test
    void resetNeedsAVerifiedEmail() {
        // A freshly joined player has no email on record, so the refusal is expected at once.
        List<String> out = TestServer.perform("join Lostpw1", "console: op Lostpw1", "Lostpw1: /resetpassword");
        assertTrue(out.contains("[Lostpw1] (!) There is no email linked and verified to this account."), String.join("\n", out));
    }

    /**
     * True when any output line contains the given text.
     */
    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
