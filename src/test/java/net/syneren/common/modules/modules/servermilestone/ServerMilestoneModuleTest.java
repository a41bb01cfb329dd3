package net.syneren.common.modules.modules.servermilestone;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerMilestoneModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ServerMilestoneModule");
    }

    @Test
    void aMilestoneStartsAndIsShown() {
        // the module starts a milestone on its first check, 40 ticks after it is enabled
        List<String> out = TestServer.perform("join Milestone1", "console: op Milestone1", "tick 41", "Milestone1: /milestones");
        assertTrue(out.contains("[Milestone1] (inventory) OpPrison Milestones"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: WATCH x1 \"Current Milestone: Tokens for a Cookie\"")), String.join("\n", out));
    }
}
