package net.syneren.common.modules.modules.genbox;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GenBoxModuleTest {

    @Test
    void adminGivesAGenBox() {
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("GenBoxModule");
        List<String> out = TestServer.perform("join Genbox1", "console: op Genbox1", "Genbox1: /admingenbox give Genbox1", "inv Genbox1");
        assertTrue(out.contains("[Genbox1] (!) You gave Genbox1 1 Gen Box"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.matches("  0: GOLD_BLOCK x1 \"GenBox 3x3\".*")), String.join("\n", out));
    }
}
