package net.syneren.common.modules.modules.skills;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SkillsModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // Miner is switched on in the config before the module starts.
        TestServer.write("SkillsModule", "skills.MINER.enabled", true);
        TestServer.enableModule("SkillsModule");
    }

    @Test
    void miningOresGivesMinerExperience() {
        List<String> before = TestServer.perform("join Skills1", "console: op Skills1", "Skills1: /skills", "close Skills1");
        // Each ore is placed and broken at the same spot, so both breaks count as mined ores.
        List<String> out = TestServer.perform("place Skills1 60 5 60 COAL_ORE", "break Skills1 60 5 60", "place Skills1 60 5 60 DIAMOND_ORE",
                "break Skills1 60 5 60", "Skills1: /skills");
        String miner = out.stream().filter(line -> line.startsWith("  0: COBBLESTONE x1 \"Miner\"")).findFirst().orElse("none");
        assertTrue(miner.contains("Your Level: "), String.join("\n", out));
        // If mining gave no experience, the miner line after would equal one of the lines from
        // before.
        assertFalse(before.contains(miner), String.join("\n", before) + "\n" + String.join("\n", out));
    }
}
