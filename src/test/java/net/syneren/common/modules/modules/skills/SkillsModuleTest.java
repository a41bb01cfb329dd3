/*
 * Checks that breaking ores raises Miner experience, as shown in the /skills menu. It also checks
 * that the wildcard extra-experience permission doubles that gain, by comparing the menu's
 * progress percentage for two fresh players who break the same two ores.
 */
package net.syneren.common.modules.modules.skills;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
        // The menu output before mining is kept. After mining, the slot-0 Miner line must be one
        // that did not appear in it.
        List<String> before = TestServer.perform("join Skills1", "console: op Skills1", "Skills1: /skills", "close Skills1");
        List<String> out = TestServer.perform("place Skills1 60 5 60 COAL_ORE", "break Skills1 60 5 60", "place Skills1 60 5 60 DIAMOND_ORE",
                "break Skills1 60 5 60", "Skills1: /skills");
        String miner = out.stream().filter(line -> line.startsWith("  0: COBBLESTONE x1 \"Miner\"")).findFirst().orElse("none");
        assertTrue(miner.contains("Your Level: "), String.join("\n", out));
        assertFalse(before.contains(miner), String.join("\n", before) + "\n" + String.join("\n", out));
    }

    @Test
    void theExtraExpWildcardGivesTheWholeExtra() {
        // skill levels are kept in the database: fresh names each run
        String run = String.valueOf(System.currentTimeMillis() % 100000);
        // Separate x columns (61 and 62) keep the two players' blocks apart.
        String plain = minerProgress("Skillsp" + run, 61, false), wildcard = minerProgress("Skillsx" + run, 62, true);
        // twice the progress that the two ores give without the permission
        assertEquals(2 * Double.parseDouble(plain), Double.parseDouble(wildcard), 0.011, plain + " / " + wildcard);
    }

    /** The Miner progress in percent after the member breaks a coal and a diamond ore. */
    private static String minerProgress(String name, int x, boolean wildcard) {
        TestServer.perform("join " + name, "console: op " + name);
        // A permission attachment on the Grizzly plugin grants the wildcard to this player only.
        if (wildcard) Bukkit.getPlayerExact(name).addAttachment(Bukkit.getPluginManager().getPlugin("Grizzly"), "grizzly.skills.extra.exp.*", true);
        List<String> out = TestServer.perform("place " + name + " " + x + " 5 61 COAL_ORE", "break " + name + " " + x + " 5 61", "place " + name + " " + x + " 5 61 DIAMOND_ORE",
                "break " + name + " " + x + " 5 61", name + ": /skills");
        String miner = out.stream().filter(line -> line.startsWith("  0: COBBLESTONE x1 \"Miner\"")).findFirst().orElse("");
        // Captures the number before "% ►" in the Miner line. For example, 1.5 for the plain
        // player and 3.0 for the wildcard player pass, within the 0.011 allowed for the menu's
        // rounding.
        Matcher progress = Pattern.compile("([0-9.]+)% ►").matcher(miner);
        assertTrue(progress.find(), String.join("\n", out));
        return progress.group(1);
    }
}
