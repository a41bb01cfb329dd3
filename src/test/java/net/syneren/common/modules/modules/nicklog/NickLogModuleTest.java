/*
 * Tests that a /nick change is recorded and listed by /nickadmin history as a line going from the
 * old name to the new one, and that the history subcommand without a member name answers with its
 * usage line.
 */
package net.syneren.common.modules.modules.nicklog;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class NickLogModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("NickLogModule");
    }

    @Test
    void nickChangeIsLoggedAndListed() {
        // The player renames themselves and then, as op, reads their own history, so the entry
        // runs from the real name Nicklog1 to Nicky1.
        List<String> out = TestServer.perform("join Nicklog1", "console: op Nicklog1", "Nicklog1: /nick Nicky1", "Nicklog1: /nickadmin history Nicklog1");
        assertTrue(out.contains("[Nicklog1] Nickname Logs for Nicklog1"), String.join("\n", out));
        assertTrue(out.contains("[Nicklog1] From Nicklog1 to Nicky1"), String.join("\n", out));
    }

    @Test
    void historyNeedsAName() {
        List<String> out = TestServer.perform("join Nicklog2", "console: op Nicklog2", "Nicklog2: /nickadmin history");
        assertTrue(out.contains("[Nicklog2] (!) Use: /nickadmin history <membername> [gamemode]"), String.join("\n", out));
    }

    /**
     * True when any output line contains the given text anywhere.
     */
    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
