/*
 * Tests mob points and the upgrade shop. Admin commands set and give points, /mobmastery opens the
 * shop whose balance line is read back, and a click on slot 0 tries to buy an upgrade. Each test
 * sets the points to 0 first so the balances it checks are exact.
 */
package net.syneren.common.modules.modules.mobmastery;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MobMasteryModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MobMasteryModule");
    }

    @Test
    void adminGivesPointsThatTheShopShows() {
        // Setting to 0 before giving 5 makes the reported new balance exactly 5, whatever earlier
        // runs left stored.
        List<String> out = TestServer.perform("join Mastery1", "console: op Mastery1", "Mastery1: /adminmobmastery mobpoints set Mastery1 0", "Mastery1: /adminmobmastery mobpoints give Mastery1 5", "Mastery1: /mobmastery");
        assertTrue(out.contains("[Mastery1] 5 mobpoints added to Mastery1 account. New balance: 5"), String.join("\n", out));
        assertTrue(out.contains("[Mastery1] (inventory) Mob Mastery Shop"), String.join("\n", out));
        assertTrue(has(out, "Balance: 5 Mob Points"), String.join("\n", out));
    }

    @Test
    void upgradeNeedsEnoughPoints() {
        // With 0 points, the click on slot 0 of the freshly opened shop has to be refused.
        List<String> out = TestServer.perform("join Mastery2", "console: op Mastery2", "Mastery2: /adminmobmastery mobpoints set Mastery2 0",
                "Mastery2: /mobmastery", "click Mastery2 0");
        assertTrue(out.contains("[Mastery2] (!) You can not afford this upgrade."), String.join("\n", out));
    }

    @Test
    void upgradeIsBoughtWithPoints() {
        // upgrade levels stay in the database, so a new player each run starts at level 0
        String name = "Mastery" + System.currentTimeMillis() % 100000;
        // The shop is closed and opened again after the purchase, so the balance is read from a
        // new menu. A balance of 0 after 5 were given means the first upgrade level is expected to
        // cost all 5 points.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /adminmobmastery mobpoints set " + name + " 0",
                name + ": /adminmobmastery mobpoints give " + name + " 5", name + ": /mobmastery", "click " + name + " 0", "close " + name, name + ": /mobmastery");
        // Only the fixed parts of the upgrade message are matched, so the upgrade's name can be
        // anything.
        assertTrue(has(out, "[" + name + "] (!) You upgraded ") && has(out, " to Level 1"), String.join("\n", out));
        assertTrue(has(out, "Balance: 0 Mob Points"), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
