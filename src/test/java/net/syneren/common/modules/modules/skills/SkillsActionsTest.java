package net.syneren.common.modules.modules.skills;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SkillsActionsTest {

    @BeforeAll
    static void enable() throws Exception {
        alchemist(true);
    }

    // the alchemist takes the menu's first slot, where the other skills tests look for theirs
    @AfterAll
    static void disable() throws Exception {
        alchemist(false);
    }

    private static void alchemist(boolean enabled) throws Exception {
        TestServer.write("SkillsModule", "skills.ALCHEMIST.enabled", enabled);
        TestServer.enableModule("SkillsModule");
    }

    @Test
    void drinkingAPotionGivesAlchemistExperience() {
        List<String> before = TestServer.perform("join SkillsAct1", "console: op SkillsAct1", "SkillsAct1: /skills", "close SkillsAct1");
        String alchemist = before.stream().filter(l -> l.contains("\"Alchemist\"")).findFirst().orElse("none");
        List<String> out = TestServer.perform("hold SkillsAct1 POTION", "consume SkillsAct1", "inv SkillsAct1");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("  0: POTION")), String.join("\n", out));
        out = TestServer.perform("SkillsAct1: /skills");
        String after = out.stream().filter(l -> l.contains("\"Alchemist\"")).findFirst().orElse("none");
        assertTrue(after.contains("Your Level: "), String.join("\n", out));
        assertFalse(after.equals(alchemist), String.join("\n", before) + "\n" + String.join("\n", out));
    }

    @Test
    void sneakingRightClickWithASwordActivatesSkullSplitter() throws Exception {
        TestServer.set("SkillsModule", "skills.PVPING.enabled", true);
        List<String> out = TestServer.perform("join SkillsAct2", "console: op SkillsAct2", "hold SkillsAct2 DIAMOND_SWORD", "interact SkillsAct2");
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[SkillsAct2] Ability Activated!")), String.join("\n", out));
        out = TestServer.perform("sneak SkillsAct2", "interact SkillsAct2");
        TestServer.set("SkillsModule", "skills.PVPING.enabled", false);
        assertTrue(out.contains("[SkillsAct2] Ability Activated! Your Skull Splitter will do 10% more damage to players for the next 20 seconds."), String.join("\n", out));
    }
}
