package net.syneren.common.modules.modules.rankcolor;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class RankColorModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("RankColorModule");
    }

    @Test
    void playerOpensTheRankColorMenu() {
        List<String> out = TestServer.perform("join Rankcolor1", "console: op Rankcolor1", "Rankcolor1: /rankcolor");
        assertTrue(out.contains("[Rankcolor1] (inventory) Select your rank color"), String.join("\n", out));
        assertTrue(out.contains("  0: INK_SACK x1 \"Red Rank Color\" | Spice up your rank with a new color. | Color: SkyMaster Rankcolor1 |  | Click to select"), String.join("\n", out));
    }
}
