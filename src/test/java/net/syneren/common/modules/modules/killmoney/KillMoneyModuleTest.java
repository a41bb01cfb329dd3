/*
 * Checks the kill money module, with reward entry 1 switched on before the module is enabled. A
 * killer takes part of the victim's balance and receives the victim's head, and nothing is
 * reported when the victim has no money. The admin reload must also report success.
 */
package net.syneren.common.modules.modules.killmoney;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KillMoneyModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("KillMoneyModule", "killmoney.1.active", true);
        TestServer.enableModule("KillMoneyModule");
    }

    @Test
    void killerTakesAShareOfTheVictimsBalance() {
        TestServer.perform("join Killmoney2", "join Killmoney3", "console: eco set Killmoney3 1000");
        int victim = Bukkit.getPlayerExact("Killmoney3").getEntityId();
        List<String> out = TestServer.perform("kill " + victim + " Killmoney2", "inv Killmoney2");
        // With the victim at 1000, the killer is told of $100, one tenth here, and the victim is
        // told of losing the same amount.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmoney2] (!) You killed Killmoney3 and got $100")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: SKULL_ITEM x1 \"Killmoney3's Head\"")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmoney3] (!) You got killed by Killmoney2 and lost $100")), String.join("\n", out));
        // Taking 0 changes nothing but makes the economy print the victim's balance: 1000 minus
        // 100 gives 900.
        out = TestServer.perform("console: eco take Killmoney3 0");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] Killmoney3 now has $900")), String.join("\n", out));
    }

    @Test
    void nothingIsTakenFromAnEmptyBalance() {
        // No balance is set for this victim, so the test expects a newly joined player to hold
        // nothing to take.
        TestServer.perform("join Killmoney4", "join Killmoney5");
        int victim = Bukkit.getPlayerExact("Killmoney5").getEntityId();
        List<String> out = TestServer.perform("kill " + victim + " Killmoney4");
        assertFalse(out.stream().anyMatch(l -> l.contains("You killed Killmoney5")), String.join("\n", out));
    }

    @Test
    void adminReloads() {
        List<String> out = TestServer.perform("join Killmoney1", "console: op Killmoney1", "Killmoney1: /adminkillmoney reload");
        assertTrue(out.contains("[Killmoney1] (!) Successfully reloaded config."), String.join("\n", out));
    }
}
