package net.syneren.common.modules.modules.skills;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SkillsModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("SkillsModule", "skills.MINER.enabled", true);
        TestServer.enableModule("SkillsModule");
    }

    @Test
    void miningOresGivesMinerExperience() {
        List<String> before = TestServer.perform("join Skills1", "console: op Skills1", "Skills1: /skills", "close Skills1");
        List<String> out = TestServer.perform("place Skills1 60 5 60 COAL_ORE", "break Skills1 60 5 60", "place Skills1 60 5 60 DIAMOND_ORE",
                "break Skills1 60 5 60", "Skills1: /skills");
        String miner = out.stream().filter(line -> line.startsWith("  0: COBBLESTONE x1 \"Miner\"")).findFirst().orElse("none");
        assertTrue(miner.contains("Your Level: "), String.join("\n", out));
        assertFalse(before.contains(miner), String.join("\n", before) + "\n" + String.join("\n", out));
    }

    @Test
    void theExtraExpWildcardGivesTheWholeExtra() {
        // skill levels are kept in the database: a fresh name each run
        String name = "Skillsx" + System.currentTimeMillis() % 100000;
        TestServer.perform("join " + name, "console: op " + name);
        Bukkit.getPlayerExact(name).addAttachment(Bukkit.getPluginManager().getPlugin("Grizzly"), "grizzly.skills.extra.exp.*", true);
        List<String> out = TestServer.perform("place " + name + " 61 5 61 COAL_ORE", "break " + name + " 61 5 61", "place " + name + " 61 5 61 DIAMOND_ORE",
                "break " + name + " 61 5 61", name + ": /skills");
        // twice the 3.67% that the two ores give without the permission
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: COBBLESTONE x1 \"Miner\"") && line.contains(" 7.34% ")), String.join("\n", out));
    }
}
