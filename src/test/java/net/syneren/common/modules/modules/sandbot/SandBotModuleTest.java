package net.syneren.common.modules.modules.sandbot;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SandBotModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SandBotModule");
    }

    @Test
    void adminGivesASandBot() {
        List<String> out = TestServer.perform("join Sandbot1", "console: op Sandbot1", "Sandbot1: /adminsandbot givebot Sandbot1 basic",
                "Sandbot1: /adminsandbot givebot Sandbot1 normal", "inv Sandbot1");
        assertTrue(out.contains("[Sandbot1] (!) Invalid SandBot type. Available types:"), String.join("\n", out));
        assertTrue(out.contains("[Sandbot1]  - normal"), String.join("\n", out));
        assertTrue(out.contains("[Sandbot1] (!) You gave Sandbot1 1 Sand Bot Sand Bot"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: SKULL_ITEM x1 \"Sand Bot\"")), String.join("\n", out));
    }
}
