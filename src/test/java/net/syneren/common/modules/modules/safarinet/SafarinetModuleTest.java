/*
 * Checks the admin command that gives out safari nets. A valid give puts an item in slot 0 of the
 * new player's inventory, and a use count that is not a number is refused. The module is enabled
 * once for both tests.
 */
package net.syneren.common.modules.modules.safarinet;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SafarinetModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SafarinetModule");
    }

    @Test
    void adminGivesASafariNet() {
        List<String> out = TestServer.perform("join Safari1", "console: op Safari1", "Safari1: /adminsafarinet give Safari1 3", "inv Safari1");
        assertTrue(out.contains("[Safari1] (!) You gave Safari1 a safarinet with 3x uses."), String.join("\n", out));
        // Any item in slot 0 passes, since a new player's inventory holds nothing else there.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: ")), String.join("\n", out));
    }

    @Test
    void usesMustBeANumber() {
        List<String> out = TestServer.perform("join Safari2", "console: op Safari2", "Safari2: /adminsafarinet give Safari2 abc");
        assertTrue(out.contains("[Safari2] (!) That is not a number."), String.join("\n", out));
    }
}
