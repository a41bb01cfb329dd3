/*
 * Checks selling a player's head. Setup activates kill money entry 1 before enabling the kill
 * money module, then enables the skull reward module. A kill then hands the victim's head to the
 * killer, and /sellhead turns it into a share of the victim's money.
 */
package net.syneren.common.modules.modules.skullreward;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SkullRewardModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // the victim's head is the kill money reward, which is off by default
        TestServer.write("KillMoneyModule", "killmoney.1.active", true);
        TestServer.enableModule("KillMoneyModule");
        TestServer.enableModule("SkullRewardModule");
    }

    @Test
    void sellHeadNeedsAPlayersHead() {
        List<String> out = TestServer.perform("join Skull1", "console: op Skull1", "Skull1: /sellhead");
        assertTrue(out.contains("[Skull1] (!) You are not holding a players head."), String.join("\n", out));
    }

    @Test
    void theKillersHeadRewardSellsForAShareOfTheVictimsMoney() {
        TestServer.perform("join Skull2", "join Skull3", "console: op Skull2", "console: eco set Skull3 1000");
        // Skull2 kills Skull3, who holds $1000 from the eco set above.
        TestServer.perform("kill " + Bukkit.getPlayerExact("Skull3").getEntityId() + " Skull2");
        // kill money took 100, the head takes 10% of the 900 left
        List<String> out = TestServer.perform("Skull2: /sellhead", "console: eco take Skull3 0");
        assertTrue(out.contains("[Skull2] (!) You stole $90 from Skull3 by selling their skull."), String.join("\n", out));
        assertTrue(out.contains("[Skull3] (!) Skull2 stole $90 from you by selling your skull."), String.join("\n", out));
        // Trace: 1000 - 100 = 900, and 10% of 900 is 90, so 810 remains.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] Skull3 now has $810")), String.join("\n", out));
    }
}
