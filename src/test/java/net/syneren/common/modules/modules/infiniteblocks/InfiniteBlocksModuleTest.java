package net.syneren.common.modules.modules.infiniteblocks;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class InfiniteBlocksModuleTest {

    @Test
    void adminGivesAnInfiniteBlock() {
        TestServer.enableModule("InfiniteBlocksModule");
        List<String> out = TestServer.perform("join Infblock1", "console: op Infblock1", "Infblock1: /admininfiniteblock give Infblock1 obsidian", "inv Infblock1");
        assertTrue(out.contains("[Infblock1] (!) You gave a  obsidian infinite block to Infblock1."), String.join("\n", out));
        assertTrue(out.contains("  0: OBSIDIAN x1 \"Infinite Obsidian\""), String.join("\n", out));
        out = TestServer.perform("Infblock1: /admininfiniteblock give Infblock1 nosuchblock");
        assertTrue(out.contains("[Infblock1] (!) That block does not exist."), String.join("\n", out));
    }
}
