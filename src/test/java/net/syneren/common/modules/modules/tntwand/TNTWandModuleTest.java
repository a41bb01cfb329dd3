package net.syneren.common.modules.modules.tntwand;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class TNTWandModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("TNTWandModule");
    }

    @Test
    void adminGivesATntWand() {
        List<String> out = TestServer.perform("join Tntwand1", "console: op Tntwand1", "Tntwand1: /tntwand give Tntwand1 4", "inv Tntwand1");
        assertTrue(out.contains("[Tntwand1] (!) You gave Tntwand1 1x tntwands with 4 uses."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: ") && line.contains("4")), String.join("\n", out));
    }

    @Test
    void usesMustBeANumber() {
        List<String> out = TestServer.perform("join Tntwand2", "console: op Tntwand2", "Tntwand2: /tntwand give Tntwand2 abc");
        assertTrue(out.contains("[Tntwand2] Wrong amount of uses"), String.join("\n", out));
    }
}
