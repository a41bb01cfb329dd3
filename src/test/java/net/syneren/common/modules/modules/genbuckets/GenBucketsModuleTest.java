package net.syneren.common.modules.modules.genbuckets;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GenBucketsModuleTest {

    @Test
    void defaultBucketsAreListedAndGiven() {
        TestServer.enableModule("GenBucketsModule");
        List<String> out = TestServer.perform("join Genbucket1", "console: op Genbucket1", "Genbucket1: /genbuckets list");
        assertTrue(out.contains("[Genbucket1] cobblestone") && out.contains("[Genbucket1] sand") && out.contains("[Genbucket1] obsidian"), String.join("\n", out));
        out = TestServer.perform("Genbucket1: /genbuckets give Genbucket1 cobblestone 1", "inv Genbucket1");
        assertTrue(out.contains("[Genbucket1] You successfully gave Genbucket1 1x cobblestone"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: LAVA_BUCKET x1 \"Cobblestone GenBucket\".*")), String.join("\n", out));
    }
}
