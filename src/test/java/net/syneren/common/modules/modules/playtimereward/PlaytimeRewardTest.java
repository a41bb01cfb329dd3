/*
 * Checks the playtime rewards menu: a reward that needs zero seconds is claimed only once, and a
 * player without the command's permission is refused. The reward time is written before the module
 * is enabled.
 */
package net.syneren.common.modules.modules.playtimereward;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlaytimeRewardTest {

    @BeforeAll
    static void enable() throws Exception {
        // the first reward asks 3 hours by default; an admin makes it claimable at once
        TestServer.write("PlaytimeModule", "rewards.1.time.amount", 0);
        TestServer.write("PlaytimeModule", "rewards.1.time.unit", "SECONDS");
        TestServer.enableModule("PlaytimeModule");
    }

    @Test
    void rewardIsClaimedOnce() {
        // claimed rewards outlive a run in the database, so each run takes a fresh player
        String name = "Playtime" + System.currentTimeMillis() % 100000;
        String claimed = "[" + name + "] Playtime Rewards ▏ " + name + " just claimed Play Time Rewards I rewards. Earn free rewards by playing using /playtimerewards.";
        // the second open and click, 5 ticks after the first claim, must not bring a second
        // broadcast
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /playtimerewards", "click " + name + " 0",
                "tick 5", name + ": /playtimerewards", "click " + name + " 0");
        assertTrue(out.contains("[" + name + "] (inventory) Playtime Rewards"), String.join("\n", out));
        // the reward item in slot 0 shows the zero-second requirement written in enable()
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: WATCH x1 \"Play Time Rewards I\"") && l.contains("Play time required: 0 seconds")), String.join("\n", out));
        assertEquals(1, out.stream().filter(claimed::equals).count(), String.join("\n", out));
    }

    @Test
    void rewardsNeedTheCommandPermission() {
        List<String> out = TestServer.perform("join Playtime1", "Playtime1: /playtimerewards");
        // Playtime1 is never opped, and the reply names the missing permission in parentheses
        assertTrue(out.contains("[Playtime1] (syneren.common.command.playtimerewards)"), String.join("\n", out));
    }
}
