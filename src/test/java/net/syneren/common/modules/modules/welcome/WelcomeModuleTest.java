/*
 * Has a newcomer and an earlier player use /welcome. The newcomer gets no (!) reply, and the
 * earlier player's second use in a row is refused with a cooldown message.
 */
package net.syneren.common.modules.modules.welcome;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WelcomeModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("WelcomeModule");
    }

    @Test
    void aNewcomerIsWelcomedOnceWithinTheCooldown() {
        // Welcome2 joined last, so he is the newcomer whom Welcome1 welcomes.
        List<String> out = TestServer.perform("join Welcome1", "join Welcome2", "Welcome2: /welcome", "Welcome1: /welcome", "Welcome1: /welcome");
        // the newcomer cannot welcome himself
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Welcome2] (!)")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Welcome1] (!) You cannot use this command for ")), String.join("\n", out));
    }
}
