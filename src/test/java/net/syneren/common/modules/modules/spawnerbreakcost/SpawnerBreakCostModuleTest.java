/*
 * Checks that breaking a spawner is refused when the player can't pay for it: a freshly joined
 * player places a spawner block at 41 5 41 and breaks it, and the reply must name the $10,000
 * cost. The player's balance is never set, so the check relies on a new player holding less than
 * that.
 */
package net.syneren.common.modules.modules.spawnerbreakcost;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SpawnerBreakCostModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SpawnerBreakCostModule");
    }

    @Test
    void breakingASpawnerWithoutTheMoneyIsRefused() {
        List<String> out = TestServer.perform("join Breakcost1", "console: op Breakcost1", "place Breakcost1 41 5 41 MOB_SPAWNER", "break Breakcost1 41 5 41");
        assertTrue(out.contains("[Breakcost1] (!) You need $10,000 to break this spawner."), String.join("\n", out));
    }
}
