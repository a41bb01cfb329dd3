/*
 * Tests the join message. A template with {player} and {online} and a delay are written to the
 * config before the module is enabled. Each test runs 5 ticks after a join so the delayed message
 * has gone out. The expected lines have no &e, so the colour code is not part of the printed text.
 */
package net.syneren.common.modules.modules.motd;

import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MotdModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("MotdModule", "join-message.messages", Collections.singletonList("&eWelcome {player}, {online} online"));
        TestServer.write("MotdModule", "join-message.delay", 1);
        TestServer.enableModule("MotdModule");
    }

    @Test
    void joiningPlayerGetsTheMotd() {
        List<String> out = TestServer.perform("join Motd1", "tick 5");
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[Motd1] Welcome Motd1, \\d+ online")), String.join("\n", out));
    }

    @Test
    void adminShowsTheMotd() {
        List<String> out = TestServer.perform("join Motd2", "console: op Motd2", "tick 5", "Motd2: /adminmotd show");
        // Exactly two matching lines are needed: one from the delayed join message and one from
        // /adminmotd show.
        assertTrue(out.stream().filter(l -> l.matches("\\[Motd2] Welcome Motd2, \\d+ online")).count() == 2, String.join("\n", out));
    }

    @Test
    void reloadTakesTheNewText() {
        // The new text is written before the reload. The old template is written back and reloaded
        // before the assertion, so a failing check still leaves the module on the shared text.
        TestServer.write("MotdModule", "join-message.messages", Collections.singletonList("&eHello again {player}"));
        List<String> out = TestServer.perform("join Motd3", "console: op Motd3", "tick 5", "Motd3: /adminmotd reload", "Motd3: /adminmotd show");
        TestServer.write("MotdModule", "join-message.messages", Collections.singletonList("&eWelcome {player}, {online} online"));
        TestServer.perform("Motd3: /adminmotd reload");
        assertTrue(out.contains("[Motd3] Hello again Motd3"), String.join("\n", out));
    }
}
