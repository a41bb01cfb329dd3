package net.syneren.common.modules.modules.servermilestone;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
        // A new milestone starts with its task at 0 of 500.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: WATCH x1 \"Current Milestone: Tokens for a Cookie\"")
                && line.contains("| Tasks: |  ▪ Collect 500 tokens (0/500) |")), String.join("\n", out));
    }

    @Test
    void progressIsSavedAfterAStartWithoutData() throws Exception {
        // as on a first start: the data file is empty when the module reads it
        Path data = Paths.get("run/plugins/Grizzly/data/milestones");
        Files.writeString(data, "");
        // The milestones are reloaded from the empty file first. Reloading the module after that
        // must write the data back out.
        TestServer.perform("console: adminmilestones reload", "console: craftimodules reload ServerMilestoneModule");
        assertTrue(Files.readString(data).contains("levelData"), Files.readString(data));
    }
}
